/*
 * Gives each string used by the wall's screens a constant that equals the app's R.string of the
 * same name. Each field only copies the id, so renaming or removing a string resource means
 * changing the matching line here as well.
 */
package obroro.survey.sdk;

/** The wall's strings, each the app's R.string of the same name. */
public final class ResStrings {
    /**
     * Each value is a resource id, not text: resolve it with getString or pass it to an API that
     * accepts a string resource id.
     */
    public static final int comments_should_not_be_greater = R.string.comments_should_not_be_greater;
    public static final int email_required = R.string.email_required;
    public static final int failure = R.string.failure;
    public static final int history_failed = R.string.history_failed;
    public static final int incomplete_offer = R.string.incomplete_offer;
    public static final int msg_sent = R.string.msg_sent;
    public static final int name_required = R.string.name_required;
    public static final int ok = R.string.ok;
    public static final int requesting_support_ticket_has_failed = R.string.requesting_support_ticket_has_failed;
    public static final int return_to_history = R.string.return_to_history;
    public static final int some_offers_take_longer = R.string.some_offers_take_longer;
    public static final int success = R.string.success;
    public static final int valid_email_required = R.string.valid_email_required;
    public static final int your_inquiry = R.string.your_inquiry;
}
