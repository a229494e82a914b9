// Stand-in for the closed Adscend Media SDK: an offer of the offer wall, read from JSON with Gson.
package com.adscendmedia.sdk.rest.model;

/** is_watch is the watched flag that setVideoWatch / getVideoWatch write and read. */
public class Offer extends Data {
    public String offerId;
    public String name;
    public String description;
    public String currencyCount;
    public String clickURL;
    /** Protocol-relative ("//host/path"); callers prepend "https:". */
    public String thumbURL;
    public boolean is_watch;
    public boolean videoAssociatedOffer;
    public RewardedVideoOffer rewardedVideo;

    public String getOfferId() {
        return offerId;
    }

    public String getName() {
        return name;
    }

    public String getCurrencyCount() {
        return currencyCount;
    }

    public RewardedVideoOffer getRewardedVideo() {
        return rewardedVideo;
    }

    public boolean getVideoWatch() {
        return is_watch;
    }

    public void setVideoWatch(boolean watched) {
        is_watch = watched;
    }

    public boolean isVideoAssociatedOffer() {
        return videoAssociatedOffer;
    }
}
