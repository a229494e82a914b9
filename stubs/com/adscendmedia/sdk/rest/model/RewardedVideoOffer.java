// Stand-in for the closed Adscend Media SDK: the rewarded video attached to an offer, read from JSON with Gson.
package com.adscendmedia.sdk.rest.model;

public class RewardedVideoOffer {
    public String app_click_url;
    public String app_icon_url;
    public Rating rating;

    public Rating getRating() {
        return rating;
    }

    /** The app's store rating: count of ratings and stars (a whole number as text). */
    public static class Rating {
        public String count;
        public String stars;

        public String getCount() {
            return count;
        }

        public String getStars() {
            return stars;
        }
    }
}
