/*
 * Encodes the bitmap in base64 through CPXWebViewActivity.base64 and wraps it with an empty list
 * in a CPXScreenshot. Serializes that object to JSON with Gson and POSTs it synchronously with
 * OkHttp to the URL taken from the activity's intent. The response body is then handed to a
 * LoadHtmlRunnable on the UI thread, which shows it in the stored WebView. The call blocks, and
 * Android rejects network calls on the main thread, so invoke has to run on another thread.
 */
package app.survey.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.makeopinion.cpxresearchlib.views.CPXWebViewActivity;

import com.google.gson.Gson;
import com.makeopinion.cpxresearchlib.models.CPXScreenshot;

import java.net.URL;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class ScreenshotUploadTask extends Lambda implements Function1 {
    public final Bitmap bitmap;
    public final WebView webView;
    public final CPXWebViewActivity activity;

    @Override
    public Object invoke(Object receiver) {
        try {
            // The list argument is always empty.
            String payloadString = new Gson().toJson(new CPXScreenshot(EmptyList.INSTANCE, CPXWebViewActivity.base64(this.bitmap)));
            OkHttpClient client = new OkHttpClient();

            // A missing or malformed url extra throws MalformedURLException here, before any
            // request is sent.
            URL url = new URL(activity.getIntent().getStringExtra("url"));

            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(mediaType, payloadString);
            Request.Builder request = new Request.Builder();

            // HttpUrl.get throws IllegalArgumentException unless the scheme is http or https.
            request.url(HttpUrl.get(url.toString()));
            request.method("POST", body);

            // execute also returns 4xx and 5xx responses normally, so an error page is displayed
            // just like a success page.
            ResponseBody html = client.newCall(request.build()).execute().body();

            // If there is no body, nothing is shown, but Unit is still returned.
            if (html != null) {
                activity.runOnUiThread(new LoadHtmlRunnable(html, this));
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Every failure propagates unchecked to the caller.
            throw rethrow(thrown);
        }
    }

    public ScreenshotUploadTask(Bitmap bitmap, WebView webView, CPXWebViewActivity activity) {
        // Arity 1, which matches Function1.
        super(1);
        this.bitmap = bitmap;
        this.webView = webView;
        this.activity = activity;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
