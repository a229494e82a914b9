// Stand-in for the closed Adscend Media SDK: a completed or open offer transaction, read from JSON with Gson.
package com.adscendmedia.sdk.rest.model;

public class Transaction {
    public int notification;
    public String transactionId;
    public String currencyAdjustment;
    public String offerName;
    public String description;
    /** Time of the click or completion, as yyyy-MM-dd'T'HH:mm:ssZ. */
    public String timestamp;
    /** Hours since the click of an open offer. */
    public int hours;
    /** Set on open offers only. */
    public String clickId;
    public String offerId;

    public String getCurrencyAdjustment() {
        return currencyAdjustment;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getDescription() {
        return description;
    }
}
