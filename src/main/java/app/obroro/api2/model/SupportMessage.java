package app.obroro.api2.model;

/**
 * A message to the wall's support, sent as JSON by ModelTask. The support form sets name, subject
 * (the subject list position), email, message, offerName and completedDate; the missing-credits
 * form sets subject "missingcredits" and the open offer's offerName, timestamp, clickId and offerId.
 */
public class SupportMessage {
    public String name;
    public String subject;
    public String email;
    public String message;
    public String offerName;
    public String completedDate;
    public String timestamp;
    public String clickId;
    public String offerId;
}
