package app.offerwall2;

import com.normero.rewardr.Activities.MainActivity;

import adgate.sdk.core.AdgateSdk;

/**
 * When onOfferWallLoadSuccess() runs, the Adgate card is enabled and labeled as ready.
 */
public class OfferWallListener implements AdgateSdk.OnOfferWallLoadSuccess {

    public final MainActivity activity;

    public OfferWallListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOfferWallLoadSuccess() {
        activity.cardAdgate.setEnabled(true);
        activity.tvAdgate.setText("Adgate\nOFFERWALL");
    }
}
