/*
 * Holds the nested OfferConfig type, whose constructor takes ten offer settings but keeps none of
 * them in fields.
 */
package app.models;

import java.util.ArrayList;

public class ConfigHolder {
    public static class OfferConfig {

        public OfferConfig(String vastXmlPath, String valuationKey, String redirectionData, int timeDelay, int priority, String url, String cta, int duration, float scale, ArrayList<Object> tags) {
        }

    }
}
