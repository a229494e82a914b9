/*
 * Shows the offer wall web page for the current user in a WebView. The user id is loaded through
 * AppUtils when it is still 0 and added as the userid query parameter. JavaScript and DOM storage
 * are enabled for the page, and every link it navigates to is passed to an outside app instead of
 * loading in place.
 */
package com.normero.rewardr.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.normero.rewardr.R;

import app.util.AppUtils;

public class MonlixOfferwallActivity extends AppCompatActivity {

    private static final String TAG = "MonlixOfferwallActivity";

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monlix_offerwall);

        // A userId of 0 is taken to mean the user's info has not been loaded yet.
        if (AppUtils.userId == 0) {
            AppUtils.loadUserInfo(this);
        }

        findViewById(R.id.back).setVisibility(View.GONE);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // This client replaces the plain one set above; returning true keeps the WebView on the
        // offer page whether or not an app could open the link.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link, so it is dropped.
                }
                return true;
            }
        });


        String url = "https://offers.monlix.com/?appid=YOUR_MONLIX_APP_ID&userid=" + AppUtils.userId ;
        Log.e(TAG, "onCreate: url: " + url);
        webView.loadUrl(url);
    }
}
