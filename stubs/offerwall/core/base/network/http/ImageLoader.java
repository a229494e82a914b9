// Stand-in for the closed Adscend Media SDK: its network helper's plain GET (the offer click postback).
package offerwall.core.base.network.http;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lib.offerwall.sdk.api.net.ResponseCallback;

public class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * GETs the URL on a new thread and answers on the main looper: onSuccess(code, body) for a
     * 2xx status, onFailure(code, "") for another status, onFailure(0, "") when no answer came.
     */
    public void request(final String url, final ResponseCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                final int code = conn.getResponseCode();
                if (code / 100 == 2) {
                    String body;
                    try (InputStream in = conn.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    main.post(() -> callback.onSuccess(code, body));
                } else {
                    main.post(() -> callback.onFailure(code, ""));
                }
            } catch (Exception e) {
                main.post(() -> callback.onFailure(0, ""));
            }
        }).start();
    }
}
