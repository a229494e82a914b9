/*
 * Shows a third-party offer wall page for the current user inside a WebView, with a non-cancelable
 * progress dialog that covers page loads. The custom WebViewClient shows the dialog when a page
 * starts, hides it when the page finishes or when the main page fails, and hands every link the
 * page navigates to over to other apps through an ACTION_VIEW intent. onDestroy dismisses the
 * dialog and sets it to null, and setLoading checks for null, so page events after that change
 * nothing.
 */
package com.normero.rewardr.Activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.normero.rewardr.R;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

public class OfferdaddyOfferwallActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offerdaddy_offerwall);
        // A userId of 0 is read as not loaded yet; user info is loaded first because the URL below
        // is built from it.
        if(AppUtils.userId == 0)
            AppUtils.loadUserInfo(this);
        // The back button is hidden here, so the screen is left through the system back action.
        findViewById(R.id.back).setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog cannot be dismissed by the user while a page loads.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        webView = findViewById(R.id.webView);
        if (progressDialog != null)
            progressDialog.show();

        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This client replaces the plain one set above and adds the loading and link handling.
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
                // Only the page itself failing counts; a failed image or script on it does not.
                if (!request.isForMainFrame()) return;
                setLoading(false);
                Toast.makeText(OfferdaddyOfferwallActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            // Returning true keeps the WebView from loading the link itself; each link the page
            // navigates to goes to an external app such as a browser instead.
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

        // The user id is appended as the last path segment, which is how the wall knows who is
        // browsing.
        String url = "https://www.offerdaddy.com/wall/YOUR_APP_ID/" + AppUtils.userId;
        Log.e("OfferdaddyOfferwallActi", "onCreate: url: " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // A page still loading would leave the dialog on the closed window; later page events skip it.
        progressDialog.dismiss();
        progressDialog = null;
        super.onDestroy();
    }

    /**
     * Shows or hides the dialog; after onDestroy the field is null and the call does nothing.
     */
    private void setLoading(boolean toSet) {
        if (progressDialog != null)
            if (toSet)
                progressDialog.show();
            else
                progressDialog.dismiss();
    }
}
