/*
 * Shows a partner survey page for the current user in a WebView with JavaScript and DOM storage
 * enabled, making sure user info is loaded before the URL is built. Every link the page navigates
 * to is handed to another app through an ACTION_VIEW intent instead of loading inside the view.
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

public class PanelandOfferwallActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paneland_offerwall);
        // A userId of 0 is read as not loaded yet; the URL below needs the real id.
        if(AppUtils.userId == 0)
            AppUtils.loadUserInfo(this);
        findViewById(R.id.back).setOnClickListener(v->finish());

        webView = findViewById(R.id.webView);

        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Replaces the plain client set above with one that sends links out of the app.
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

        // The user id is passed as the P_uid query parameter.
        String url = "https://partner.paneland.com/task.php?mid=YOUR_MID&P_uid=" + AppUtils.userId;
        Log.e("PanelandOfferwallAct", "onCreate: url: " + url);
        webView.loadUrl(url);

    }
}
