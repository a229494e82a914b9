/*
 * Opens a survey offerwall page in a WebView for the current user. onCreate makes sure user info
 * is loaded, turns on JavaScript and DOM storage, and builds a URL that carries the user id and a
 * random 16-letter tracking id, then loads it. The WebViewClient callbacks drive setLoading, which
 * shows a non-cancellable progress dialog while a page loads and hides it when loading ends or an
 * error is reported.
 */
package com.normero.rewardr.Activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.normero.rewardr.R;

import java.util.Random;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StringBuilderHelper;
import app.util.AppUtils;

public class SaySoOfferwallActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_so_offerwall);

        // load user info (if not loaded already)
        if (AppUtils.userId == 0) {
            AppUtils.loadUserInfo(this);
        }

        // hide back button
        findViewById(R.id.back).setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);
        // The dialog is not cancellable, so it closes only through setLoading(false).
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // disable overscroll
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setLoading(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setLoading(true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // onReceivedError can report failures of any resource on the page, so the toast
                // may appear even when the main page loads.
                setLoading(false);
                Toast.makeText(SaySoOfferwallActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

        // create random 16 char tracking id
        char[] tidChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder tid = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Each of the 16 characters is drawn from the 52 letters, using a new Random for each
            // draw.
            tid.append(tidChars[new Random().nextInt(tidChars.length)]);
        }

        String url = "https://survey.saysoforgood.com/trop/survey/SAYSO_SURVEY_ID/OW0320?rid=" + AppUtils.userId + "&tid=" + tid.toString();
        StringBuilderHelper.log("onCreate: url: ", url, "SaySoOfferwallActivity");

        webView.loadUrl(url);
    }

    private void setLoading(boolean loading) {
        if (progressDialog != null) {
            if (loading) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        }
    }
}
