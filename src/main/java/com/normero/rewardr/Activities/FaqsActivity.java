/*
 * Shows the page named by the "link" extra in a WebView with JavaScript and DOM storage enabled.
 * Every navigation started inside the page is handed to whichever app handles ACTION_VIEW for that
 * URL. The back button closes the screen.
 */
package com.normero.rewardr.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normero.rewardr.R;

import androidx.appcompat.app.AppCompatActivity;

public class FaqsActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Replaces the plain client set above. Returning true stops the WebView from loading the
        // URL itself, so in-page links leave this screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(myIntent);
                return true;
            }
        });

        String link = getIntent().getStringExtra("link");

        // With no "link" extra, nothing is loaded and the WebView stays empty.
        if (link != null) {
            webView.loadUrl(link);
        }

    }

}
