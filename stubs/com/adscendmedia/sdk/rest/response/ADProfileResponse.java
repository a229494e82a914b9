// Stand-in for the closed Adscend Media SDK: the offer wall's profile settings (currency, customization, profile surveys).
package com.adscendmedia.sdk.rest.response;

public class ADProfileResponse {
    public Customization customization;
    public String currencyName;
    public boolean showCurrency;
    public boolean isProfileSurveys;

    public ADProfileResponse() {
    }

    /** Colours (as Color.parseColor reads them) and the background image URL, read from JSON with Gson. */
    public static class Customization {
        public String headerBgColor;
        public String headerTextColor;
        public String header_menu_icon_color;
        public String header_menu_icon_color_on_press;
        public String offerwall_background_color;
        public String offerwall_background_image;
        public String offer_cards_offer_name_text;
        public String offer_cards_credit_button_background_static;
        public String offer_cards_credit_button_text_static;
        public String offer_cards_credit_button_background_hover;
        public String offer_cards_credit_button_text_hover;
        public String offer_cards_special_offer_header_background;
        public String offer_cards_special_offer_header_text;
        public String general_button_support_email_send_static;
        public String general_button_support_email_send_on_press;
    }
}
