/*
 * Builds Offer objects, the currency name and the advertised offer count from the offer list
 * reply. Each method parses the body separately.
 */
package sdk.offers.wall.network.parsers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Offer;

/** Reads the wall server's offer list: {"response":{"currency_name","offers_count","offers":[...]}}. */
public class WallParser {

    public ArrayList<Offer> parseOffers(String body) throws JSONException {
        JSONArray items = new JSONObject(body).getJSONObject("response").getJSONArray("offers");
        ArrayList<Offer> offers = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Offer offer = new Offer();
            // id, name, link and amount are required, and a missing one throws JSONException so no
            // list is returned. The optString fields become "" when absent.
            offer.serverId = item.getString("id");
            offer.name = item.getString("name");
            offer.description = item.optString("description");
            offer.previewUrl = item.optString("preview_url");
            offer.url = item.getString("link");
            offer.payout = item.optString("payout");
            offer.amount = item.getString("amount");
            offer.imageUrl = item.optString("image_url");
            offer.countries = new ArrayList<>();
            // Without a countries array the list stays empty rather than null.
            JSONArray countries = item.optJSONArray("countries");
            for (int c = 0; countries != null && c < countries.length(); c++) {
                offer.countries.add(countries.getString(c));
            }
            offer.platform = item.optString("platform");
            offer.device = item.optString("device");
            JSONObject category = item.optJSONObject("category");
            // Without a category object, offer.category is left as Offer sets it.
            if (category != null) {
                offer.category = new Offer.Category();
                offer.category.serverId = category.optString("id");
                offer.category.name = category.optString("name");
            }
            offers.add(offer);
        }
        return offers;
    }

    public String parseCurrency(String body) throws JSONException {
        return new JSONObject(body).getJSONObject("response").getString("currency_name");
    }

    /**
     * offers_count is returned as sent and is not checked against the length of the offers array.
     */
    public int parseOfferCount(String body) throws JSONException {
        return new JSONObject(body).getJSONObject("response").getInt("offers_count");
    }
}
