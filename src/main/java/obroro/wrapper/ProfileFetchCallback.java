/*
 * Handles the profile fetch started by AdIdLoadTask. With a non-null profile it stores the profile
 * on the owning activity, puts the currency name in the title, flags the profile-survey prompt and
 * starts loading offers. If the profile has customization, it then sets the background color,
 * loads the background image asynchronously and calls applyCustomization. A failed fetch still
 * loads offers, just without any profile settings.
 */
package obroro.wrapper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.adscendmedia.sdk.rest.response.ADProfileResponse;
import com.normero.rewardr.ObroroFiles.ObroroOffersActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import lib.offerwall.sdk.api.net.ResponseCallback;

public class ProfileFetchCallback implements ResponseCallback {
    public final ObroroOffersActivity.AdIdLoadTask owner;

    @Override
    public void onFailure(int responseCode, Object responseObject) {
        Log.d(owner.activity.logTag, "Failed fetchProfile");
        owner.activity.loadOffers();
    }

    public ProfileFetchCallback(ObroroOffersActivity.AdIdLoadTask fetcher) {
        owner = fetcher;
    }

    @Override
    public void onSuccess(int responseCode, Object responseObject) {
        owner.activity.profileResponse = (ADProfileResponse) responseObject;
        if (owner.activity.profileResponse != null) {
            owner.activity.setTitle("Earn " + owner.activity.profileResponse.currencyName);
            // The flag is only ever set to true here, so a profile without surveys leaves whatever
            // value the flag already had.
            if (owner.activity.profileResponse.isProfileSurveys) {
                owner.activity.showProfilePrompt = true;
            }
            // Offers start loading before any customization is applied.
            owner.activity.loadOffers();

            final ADProfileResponse.Customization customization = owner.activity.profileResponse.customization;
            if (customization != null) {
                owner.activity.mainLayout.setBackgroundColor(Color.parseColor(customization.offerwall_background_color));
                // Once the image has loaded, it replaces the plain background color set just
                // above.
                ImageLoader.getInstance().loadImage(owner.activity.profileResponse.customization.offerwall_background_image, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(owner.activity.getApplicationContext().getResources(), bitmap);
                        owner.activity.mainLayout.setBackgroundDrawable(bitmapDrawable);
                    }
                });
                owner.activity.applyCustomization();
            }
        }
    }
}
