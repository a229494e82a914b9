/*
 * Checks that LinkWebViewClient claims a followed link by returning true and loads it into the
 * same WebView itself.
 */
package app.survey.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LinkWebViewClientTest {
    @Test
    public void followedLinkStaysInTheSurveyWebView() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        assertTrue(new LinkWebViewClient().shouldOverrideUrlLoading(webView, "https://surveys.example/q/2"));
        // The shadow's last loaded URL shows that the client called loadUrl on this view.
        assertEquals("https://surveys.example/q/2", Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
