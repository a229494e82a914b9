package app.offerwall2;

import android.util.Log;

import com.normero.rewardr.Activities.MainActivity;

import adgate.sdk.core.AdgateSdk;

/**
 * When onOfferWallLoadFailed(error) runs, the reason is logged and the label shows a failure; the card's enabled state
 * is unchanged.
 */
public class OfferWallFailureListener implements AdgateSdk.OnOfferWallLoadFailed {

    public final MainActivity activity;

    public OfferWallFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOfferWallLoadFailed(String error) {
        Log.e("MainActivity", "onOfferWallLoadFailed: " + "adgate reason: " + error);
        activity.tvAdgate.setText("FAILED To LOAD\nOFFERWALL Adgate");
    }
}
