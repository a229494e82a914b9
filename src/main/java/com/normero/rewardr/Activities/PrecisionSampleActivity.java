/*
 * Opens a survey signup page for the current user in a WebView with JavaScript and DOM storage on,
 * after making sure user info is loaded so the URL carries the real user id. Every link the page
 * navigates to is passed to an external app through an ACTION_VIEW intent instead of loading in
 * place.
 */
package com.normero.rewardr.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normero.rewardr.R;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

public class PrecisionSampleActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precision_sample);
        // A userId of 0 is read as not loaded yet; the URL below is built from it.
        if(AppUtils.userId == 0)
            AppUtils.loadUserInfo(this);
        // The back button is hidden, so the screen is left through the system back action.
        findViewById(R.id.back).setVisibility(View.GONE);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Replaces the plain client set just above with one that sends links out of the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link, so it is dropped.
                }
                return true;
            }
        });

        // The user id goes in the extmid query parameter.
        String url = "https://www.opinionetwork.com/reg/signup?rid=YOUR_RID&extmid=" + AppUtils.userId;
        Log.e("PrecisionSampleActivity", "onCreate: url: " + url);
        webView.loadUrl(url);

    }
}
