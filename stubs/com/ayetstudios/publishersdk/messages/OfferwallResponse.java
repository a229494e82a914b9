// Stand-in for the closed ayeT-Studios publisher SDK: the offerwall answer (the user's coins and the offers), parsed with Gson.
package com.ayetstudios.publishersdk.messages;

import java.util.List;

public class OfferwallResponse extends ResponseMessage {
    public double available_currency;
    public List<Offer> offers;

    public static class Offer {
        public String id;
        public String title;
        public int payout;
        /** A {@link com.ayetstudios.publishersdk.VideoType} name for a video offer, else null. */
        public String video_type;
    }
}
