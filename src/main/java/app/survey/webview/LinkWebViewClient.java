/*
 * Keeps navigations inside the same WebView.
 */
package app.survey.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
        // Always claims the navigation, so a null view drops the URL.
        return true;
    }
}
