package app.offerwall2;

import com.normero.rewardr.Activities.MainActivity;

import adgate.sdk.core.AdgateSdk;

/**
 * The activity argument is not kept and onOfferWallClosed() does nothing.
 */
public class AdgateCloseListener implements AdgateSdk.OnOfferWallClosed {

    public AdgateCloseListener(MainActivity activity) {
    }

    @Override
    public void onOfferWallClosed() {
    }
}
