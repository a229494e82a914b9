package app.obroro.api2;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.obroro.api2.model.SupportMessage;
import app.obroro.util.ObroroUtils;
import lib.offerwall.sdk.api.net.ResponseCallback;

/**
 * The request of ObroroProfile.fetchWithModel: the message is POSTed as JSON to method, the API path
 * on host() (for example "adwall/api/publisher/{pub}/profile/{adwall}/user/{sub}/support.json"), and
 * the answer is posted to the handler: a 2xx gives onSuccess(code, body), any other
 * onFailure(code, body), an exception onFailure(0, ""). bodyParams is not used: the message is the
 * whole body.
 */
public class ModelTask implements Runnable {
    private final ObroroProfile client;
    private final String method;
    private final SupportMessage message;
    private final Handler handler;
    private final ResponseCallback callback;

    public ModelTask(ObroroProfile client, String method, String bodyParams, SupportMessage message, Handler handler, ResponseCallback callback) {
        this.client = client;
        this.method = method;
        this.message = message;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String urlString = ObroroProfile.host().buildUpon().appendEncodedPath(method).build().toString();
            Log.d(client.logTag, "fetchWithModel " + urlString);

            HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = urlConnection.getOutputStream()) {
                out.write(new Gson().toJson(message).getBytes(StandardCharsets.UTF_8));
            }
            final int responseCode = urlConnection.getResponseCode();
            Log.d(client.logTag, method + " response code: " + responseCode);

            InputStream stream = responseCode < 400 ? urlConnection.getInputStream() : urlConnection.getErrorStream();
            final String body = stream == null ? "" : ObroroUtils.readStream(stream);
            handler.post(() -> {
                if (callback == null)
                    return;
                if (responseCode / 100 == 2)
                    callback.onSuccess(responseCode, body);
                else
                    callback.onFailure(responseCode, body);
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> {
                if (callback != null)
                    callback.onFailure(0, "");
            });
        }
    }
}
