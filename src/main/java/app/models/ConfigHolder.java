package app.models;

import java.util.ArrayList;

public class ConfigHolder {
    /**
     * Static nested class, so it can be built without a ConfigHolder instance.
     */
    public static class OfferConfig {

        public OfferConfig(String vast_xml_path, String valuation_key, String redirectionData, int timeDelay, int priority, String url, String cta, int duration, float scale, ArrayList<Object> tags) {
        }

    }
}
