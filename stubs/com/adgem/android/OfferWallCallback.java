// Stand-in for the closed AdGem offerwall SDK: the offerwall callback the host registers.
package com.adgem.android;

public interface OfferWallCallback {
    /** The state value the host treats as "offerwall ready". */
    int STATE_READY = 6;

    void onOfferWallStateChanged(int state);

    void onOfferWallReward(int amount);

    void onOfferWallClosed();
}
