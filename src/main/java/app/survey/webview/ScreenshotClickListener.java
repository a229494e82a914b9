package app.survey.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.makeopinion.cpxresearchlib.views.CPXWebViewActivity;

import t1.l.a.k.a_2;

/**
 * On click, gets a Bitmap from the activity's WebView through h_2.a and hands it on. Nothing
 * happens until both the WebView and e_3 are set.
 */
public final class ScreenshotClickListener implements View.OnClickListener {

    public final CPXWebViewActivity activity;

    public ScreenshotClickListener(CPXWebViewActivity cpxWebViewActivity) {
        this.activity = cpxWebViewActivity;
    }

    @Override
    public final void onClick(View view) {

        WebView webView = activity.a;
        if (webView != null) {
            a_2 surveyData = activity.e_3;
            if (surveyData != null) {
                Bitmap bitmap = CPXWebViewActivity.h_2.a(webView);
                if (bitmap != null) {
                    CPXWebViewActivity.h_2.a(activity, bitmap);
                    // This call runs only after the bitmap call succeeds, and it passes the fixed
                    // file name.
                    CPXWebViewActivity.h_2.a(activity, surveyData, "screenshot_help.png");
                } else {
                    // With no bitmap, the same three-argument call gets a null name instead. The
                    // casts pick that overload, because an uncast null could match another one.
                    CPXWebViewActivity.h_2.a((Activity) activity, surveyData, (String) null);
                }
            }
        }
    }

}
