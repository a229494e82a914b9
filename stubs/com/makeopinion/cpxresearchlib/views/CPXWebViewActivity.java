// Stand-in for the CPX Research survey SDK's web-view screen (not available here): a WebView on the wall URL with close, share and screenshot buttons.
package com.makeopinion.cpxresearchlib.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.webkit.WebView;

import com.makeopinion.cpxresearchlib.models.CPXConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.survey.webview.CloseClickListener;
import app.survey.webview.ScreenshotClickListener;
import app.survey.webview.ScreenshotUploadTask;
import app.survey.webview.ShareClickListener;

/**
 * Opened by CPXResearch.show with the wall URL in the "url" extra; its buttons run the app's
 * app.survey.webview listeners. Needs a manifest entry.
 */
public class CPXWebViewActivity extends Activity {

    /** One entry (the screenshot file name, or null) per help(...) call. */
    public static final List<String> help = new ArrayList<>();
    private static CPXConfiguration starting;

    public WebView webView;
    public CPXConfiguration configuration;

    public static void start(Activity activity, CPXConfiguration configuration, String url) {
        starting = configuration;
        activity.startActivity(new Intent(activity, CPXWebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = starting;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(button("Close", new CloseClickListener(this)));
        root.addView(button("Share", new ShareClickListener(this)));
        root.addView(button("Screenshot", new ScreenshotClickListener(this)));
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Offers the wall URL to other apps. */
    public static void share(Activity activity, CPXConfiguration configuration) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getIntent().getStringExtra("url"));
        activity.startActivity(Intent.createChooser(send, null));
    }

    /** The screen holding the web view drawn into a bitmap, or null before it has a size. */
    public static Bitmap screenshot(WebView webView) {
        View screen = webView.getRootView();
        if (screen.getWidth() <= 0 || screen.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Runs the upload off the main thread. */
    public static void upload(CPXWebViewActivity activity, Bitmap bitmap) {
        new Thread(() -> new ScreenshotUploadTask(bitmap, activity.webView, activity).invoke(null)).start();
    }

    /** Records the help request. */
    public static void help(Activity activity, CPXConfiguration configuration, String fileName) {
        help.add(fileName);
    }

    public static String base64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
