package sdk.offers.wall.ui.listeners;

import com.offertoro.sdk.ui.activity.OfferToroWallActivity;

import app.offers.tasks.OffersLoader;

/** The offer list's callback: the wall screen the loaded offers are shown on. */
public class WallHolder implements OffersLoader.OffersCallback {
    public final OfferToroWallActivity activity;

    public WallHolder(OfferToroWallActivity activity) {
        this.activity = activity;
    }
}
