/*
 * Gives each view id used by the wall's screens a constant that equals the app's R.id of the same
 * name, so that code can reach the app's views through this class. Each field only copies the id.
 * If an id is renamed or removed in the layouts, the matching line here must change too, or the
 * class no longer compiles.
 */
package obroro.survey.sdk;

/** The wall's view ids, each the app's R.id of the same name. */
public final class IdRes {
    /**
     * Values are plain resource ids, for findViewById on views inflated from the layouts in
     * LayoutRes.
     */
    public static final int empty_message_text_view = R.id.empty_message_text_view;
    public static final int fragment_offer_history_list = R.id.fragment_offer_history_list;
    public static final int fragment_offer_history_progressbar = R.id.fragment_offer_history_progressbar;
    public static final int fragment_support_email_layout = R.id.fragment_support_email_layout;
    public static final int fragment_support_message_layout = R.id.fragment_support_message_layout;
    public static final int fragment_support_name_layout = R.id.fragment_support_name_layout;
    public static final int incomplete_offer_description = R.id.incomplete_offer_description;
    public static final int incomplete_offer_name = R.id.incomplete_offer_name;
    public static final int incomplete_offer_transaction_payout = R.id.incomplete_offer_transaction_payout;
    public static final int offer_history_container = R.id.offer_history_container;
    public static final int open_offer_incomplete_transaction_date = R.id.open_offer_incomplete_transaction_date;
    public static final int support_container = R.id.support_container;
    public static final int support_email_input = R.id.support_email_input;
    public static final int support_message_input = R.id.support_message_input;
    public static final int support_name_input = R.id.support_name_input;
    public static final int support_send_btn = R.id.support_send_btn;
}
