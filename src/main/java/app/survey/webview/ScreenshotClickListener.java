package app.survey.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.makeopinion.cpxresearchlib.views.CPXWebViewActivity;

import com.makeopinion.cpxresearchlib.models.CPXConfiguration;

/**
 * On click, gets a Bitmap from the activity's WebView through CPXWebViewActivity.screenshot and
 * hands it on. Nothing happens until both the WebView and the configuration are set.
 */
public final class ScreenshotClickListener implements View.OnClickListener {

    public final CPXWebViewActivity activity;

    public ScreenshotClickListener(CPXWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        WebView webView = activity.webView;
        if (webView != null) {
            CPXConfiguration configuration = activity.configuration;
            if (configuration != null) {
                Bitmap bitmap = CPXWebViewActivity.screenshot(webView);
                if (bitmap != null) {
                    CPXWebViewActivity.upload(activity, bitmap);
                    // This call runs only after the bitmap call succeeds, and it passes the fixed
                    // file name.
                    CPXWebViewActivity.help(activity, configuration, "screenshot_help.png");
                } else {
                    // With no bitmap, the same three-argument call gets a null name instead.
                    CPXWebViewActivity.help(activity, configuration, null);
                }
            }
        }
    }

}
