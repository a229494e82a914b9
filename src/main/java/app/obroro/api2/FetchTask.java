/*
 * Performs one HTTP exchange inside run() and hands the outcome to the callback through the
 * handler. The caller decides which thread runs the task. All inputs are fixed at construction,
 * and the callback is never called on the thread that does the I/O.
 */
package app.obroro.api2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.obroro.util.ObroroUtils;
import lib.offerwall.sdk.api.net.ResponseCallback;

/**
 * The request of ObroroProfile.fetchAsync: path is the API path on host() (for example
 * "v1/publisher/{pub}/user-profile/4/{adwall}/{sub}.json"); bodyParams, a JSON text, is POSTed to it
 * (a null body makes it a GET). A 2xx answer posts onSuccess(code, body), any other
 * onFailure(code, body), and an exception onFailure(0, "").
 */
public class FetchTask implements Runnable {
    private final ObroroProfile client;
    private final String path;
    private final String bodyParams;
    private final Context context;
    private final Handler handler;
    private final ResponseCallback callback;

    public FetchTask(ObroroProfile client, String path, String bodyParams, Context context, Handler handler, ResponseCallback callback) {
        this.client = client;
        this.path = path;
        this.bodyParams = bodyParams;
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The path is appended as already encoded, so any special characters in it must be
            // percent-encoded by the caller.
            URL url = new URL(ObroroProfile.host().buildUpon().appendEncodedPath(path).build().toString());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // ModelTask passes a null context, so its requests go out without the client's user
            // agent.
            if (context != null)
                client.applyUserAgent(context, connection);
            // With no body, no request method is set, and HttpURLConnection falls back to its
            // default GET.
            if (bodyParams != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The try-with-resources block closes the body stream before getResponseCode sends
                // the request and reads the answer.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bodyParams.getBytes(StandardCharsets.UTF_8));
                }
            }
            final int responseCode = connection.getResponseCode();
            Log.d(client.logTag, path + " response code: " + responseCode);
            // A 3xx answer reads the normal stream but is still reported as a failure; for
            // example, 304 gives onFailure(304, body). getErrorStream can return null, which
            // yields an empty body.
            InputStream stream = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            final String body = stream == null ? "" : ObroroUtils.readStream(stream);
            // The 2xx check runs on the handler's thread; a null callback silently drops the
            // result.
            handler.post(() -> {
                if (callback == null)
                    return;
                if (responseCode >= 200 && responseCode < 300)
                    callback.onSuccess(responseCode, body);
                else
                    callback.onFailure(responseCode, body);
            });
        } catch (Exception e) {
            // Bad URLs and I/O errors all map to code 0 with an empty body, a value no real HTTP
            // status uses.
            e.printStackTrace();
            handler.post(() -> {
                if (callback != null)
                    callback.onFailure(0, "");
            });
        }
    }
}
