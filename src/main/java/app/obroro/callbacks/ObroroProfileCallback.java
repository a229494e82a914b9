/*
 * Stores the fetched profile on the host task's activity and sets the screen up from it. It sets
 * the title from the currency name, raises the profile-prompt flag, loads offers, then applies the
 * background colour, background image and other customization. On failure the offers are still
 * loaded, only without this setup.
 */
package app.obroro.callbacks;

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

public class ObroroProfileCallback implements ResponseCallback {
    public final ObroroOffersActivity.AdIdLoadTask host;

    public ObroroProfileCallback(ObroroOffersActivity.AdIdLoadTask host) {
        this.host = host;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        // A null profile skips all setup, including loadOffers.
        host.activity.profileResponse = (ADProfileResponse) data;
        if (host.activity.profileResponse != null) {
            host.activity.setTitle("Earn " + host.activity.profileResponse.currencyName);

            // The prompt flag is only ever set to true here, never cleared.
            if(host.activity.profileResponse.isProfileSurveys) {
                host.activity.showProfilePrompt = true;
            }

            host.activity.loadOffers();

            if (host.activity.profileResponse.customization != null) {
                // The colour applies at once and is replaced by the image when it finishes
                // loading; Color.parseColor throws IllegalArgumentException for a string it cannot
                // parse.
                host.activity.mainLayout.setBackgroundColor(Color.parseColor(host.activity.profileResponse.customization.offerwall_background_color));
                ImageLoader.getInstance().loadImage(host.activity.profileResponse.customization.offerwall_background_image, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        BitmapDrawable background = new BitmapDrawable(host.activity.getApplicationContext().getResources(), bitmap);
                        host.activity.mainLayout.setBackgroundDrawable(background);
                    }
                });
                host.activity.applyCustomization();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Object error) {
        Log.d(host.activity.logTag, "Failed fetchProfile");
        host.activity.loadOffers();
    }
}
