/*
 * Shows the CPAlead offer wall for the current user in a WebView. The page is loaded once with the
 * user id as subid, with JavaScript and DOM storage on. Every link the page then follows is handed
 * to another app through an ACTION_VIEW intent instead of loading inside the view.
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

import androidx.appcompat.app.AppCompatActivity;

import com.normero.rewardr.R;

import app.util.AppUtils;

public class CpaleadOfferwallActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cpalead_offerwall);

        // A userId of 0 means no user is held yet, so AppUtils.loadUserInfo is asked for one
        // before the URL below is built from it.
        if(AppUtils.userId == 0)
            AppUtils.loadUserInfo(this);

        findViewById(R.id.back).setVisibility(View.GONE);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setWebViewClient(new WebViewClient(){

            // Every link from the offerwall is handed to an external app
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link, so it is dropped.
                }
                // Returning true tells the WebView the link was handled, so it never loads it
                // itself, even when no app could open it. The first loadUrl does not pass through
                // here.
                return true;
            }
        });



        String url = "https://www.cpalead.com/offerwall/?pub=YOUR_CPALEAD_PUB_ID&subid="+ AppUtils.userId;
        Log.e("CpaleadOfferwallActiv", "onCreate: url: " + url);
        webView.loadUrl(url);
    }
}
