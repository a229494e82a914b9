package obroro.survey.sdk;

/** The wall's layouts, each the app's R.layout of the same name. */
public final class LayoutRes {
    public static final int obroro_fragment_offer_history = R.layout.obroro_fragment_offer_history;
    public static final int obroro_list_item_open_offer = R.layout.obroro_list_item_open_offer;
    public static final int obroro_list_item_transaction = R.layout.obroro_list_item_transaction;
}
