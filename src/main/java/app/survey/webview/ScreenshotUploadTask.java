package app.survey.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.makeopinion.cpxresearchlib.views.CPXWebViewActivity;

import i2.l;

import java.net.URL;

import n2.a0;
import n2.b0;
import n2.c0;
import n2.g0;
import n2.u;
import n2.w;
import n2.y;

import t1.h.d.j;
import t1.l.a.k.e;

/**
 * A one-argument function that posts the bitmap as JSON to the activity's "url" extra. If a body
 * comes back, it shows that body in the WebView, handing that step to the UI thread.
 */
public final class ScreenshotUploadTask extends i2.r.b.f implements i2.r.a.b {
    public final Bitmap bitmap;
    public final WebView webView;
    public final CPXWebViewActivity activity;

    @Override
    public Object invoke(Object receiver) {
        try {
            String payloadString = new j().a(new e(i2.n.g.a, CPXWebViewActivity.h_2.a(this.bitmap)));
            y client = new y();

            // A null or malformed "url" extra makes new URL throw, and that exception leaves
            // invoke through rethrow.
            URL url = new URL(activity.getIntent().getStringExtra("url"));

            w mediaType = w.b("application/json");
            c0 body = c0.a(mediaType, payloadString);
            b0.a_2 request = new b0.a_2();

            request.a(u.d(url.toString()));
            request.a("POST", body);

            // Only a null body is skipped. No status check happens here, so a body from any
            // response is loaded.
            g0 html = ((a0) client.a(request.a())).b().g;

            if (html != null) {
                activity.runOnUiThread(new LoadHtmlRunnable(html, this));
            }

            return l.a;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public ScreenshotUploadTask(Bitmap bitmap, WebView webView, CPXWebViewActivity cpxWebViewActivity) {
        // Arity 1 matches the single receiver that invoke accepts and never reads.
        super(1);
        this.bitmap = bitmap;
        this.webView = webView;
        this.activity = cpxWebViewActivity;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
