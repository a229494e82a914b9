/*
 * Shows a web offerwall for the current user, keyed by the user id in AppUtils and the device's
 * advertising id. User info is loaded first while the id is still zero. The advertising id is then
 * fetched off the main thread, and only when one is present is the page loaded back on the UI
 * thread. Links tapped inside the page are handed to other apps, and a link with no handler is
 * ignored.
 */
package com.normero.rewardr.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normero.rewardr.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;


public class HangMyAdsOfferwallActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hang_my_ads_offerwall);

        // A user id of 0 is taken to mean user info has not been loaded yet.
        if (AppUtils.userId == 0) {
            AppUtils.loadUserInfo(HangMyAdsOfferwallActivity.this);
        }

        findViewById(R.id.back).setOnClickListener(v -> finish());

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link, so it is dropped.
                }
                return true;
            }
        });


        // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on the
        // AsyncTask background executor.
        AsyncTask.execute(() -> {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(HangMyAdsOfferwallActivity.this);
                final String adId = adInfo != null ? adInfo.getId() : null;

                Log.e("HangMyAdsOfferwallActiv", "run: ad id: " + adId);

                if (adId != null) {
                    // WebView calls must happen on the UI thread, so the load is posted back
                    // there.
                    runOnUiThread(() -> {
                        // AppUtils.userId is read when this runs, after the advertising id lookup,
                        // and is sent as subid together with the advertising id.
                        webView.loadUrl("https://offerwall.hangmyads.com/offerwall.php?pubid=YOUR_PUB_ID&percent=30&subid=" + AppUtils.userId + "&google_aid=" + adId);

                    });
                }

            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                // No advertising id available; the offerwall is not loaded.
            }
        });

    }
}
