package app.model;

import java.util.ArrayList;

/** One offer of the SDK wall, as the offer list gives it. */
public class Offer {

    /** Title of the offer's debug description (SdkUtils.describeOffer). */
    public static final String TAG = Offer.class.getSimpleName();

    public String serverId;
    public String name;
    public String description;
    public String previewUrl;
    public String url;
    public String payout;
    public String amount;
    public String imageUrl;
    public ArrayList<String> countries;
    public String platform;
    public Category category;
    public String device;

    /** The category an offer is filed under. */
    public static class Category {
        public String serverId;
        public String name;
    }
}
