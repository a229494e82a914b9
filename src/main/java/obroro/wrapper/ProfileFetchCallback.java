package obroro.wrapper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.adscendmedia.sdk.rest.response.ADProfileResponse;
import com.adscendmedia.sdk.ui.OffersActivity;

import lib.offerwall.sdk.api.net.BitmapCallback;
import lib.offerwall.sdk.api.net.ImageLoader;
import lib.offerwall.sdk.api.net.ResponseCallback;

/**
 * Offers load after failure and after any non-null profile. Only a null profile on success leaves
 * them unloaded.
 */
public class ProfileFetchCallback implements ResponseCallback {
    public final OffersActivity.ProfileFetcher owner;

    @Override
    public void onFailure(int responseCode, Object responseObject) {
        Log.d(owner.activity.TAG, "Failed fetchProfile");
        owner.activity.loadOffers();
    }

    public ProfileFetchCallback(OffersActivity.ProfileFetcher fetcher) {
        owner = fetcher;
    }

    @Override
    public void onSuccess(int responseCode, Object responseObject) {
        owner.activity.profileResponse = (ADProfileResponse) responseObject;
        if (owner.activity.profileResponse != null) {
            owner.activity.setTitle("Earn " + owner.activity.profileResponse.currencyName);
            if (owner.activity.profileResponse.isProfileSurveys) {
                // Only ever set to true here; an earlier true is kept.
                owner.activity.hasProfileSurveys = true;
            }
            // Offers start loading before the customization is applied.
            owner.activity.loadOffers();

            final ADProfileResponse.Customization customization = owner.activity.profileResponse.customization;
            if (customization != null) {
                // The color shows until the background image loads and replaces it.
                owner.activity.containerLayout.setBackgroundColor(Color.parseColor(customization.offerwall_background_color));
                ImageLoader.getInstance().load(owner.activity.profileResponse.customization.offerwall_background_image, new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(owner.activity.getApplicationContext().getResources(), bitmap);
                        owner.activity.containerLayout.setBackgroundDrawable(bitmapDrawable);
                    }
                });
                owner.activity.applyCustomization();
            }
        }
    }
}
