/*
 * Runs the client-credentials exchange off the main thread. doInBackground posts a form body to
 * the token endpoint picked by the staging flag. On 200 it returns the response text; otherwise it
 * records an error and returns null. onPostExecute then passes either the error or the text to the
 * callback. The error field carries the outcome from the background phase to the main-thread
 * phase.
 */
package cytatro.sdk.core;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the client id and secret to the token endpoint and hands the answer to the callback on the
 * main thread; rejected credentials (401) come as an InvalidClientException.
 */
public final class TokenFetchTask extends AsyncTask<Void, Void, String> {
    private final ResultCallback callback;
    private final boolean staging;
    private final String clientId;
    private final String clientSecret;
    private Exception error;

    public TokenFetchTask(ResultCallback callback, boolean staging, String clientId, String clientSecret) {
        this.callback = callback;
        this.staging = staging;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @Override
    protected String doInBackground(Void... args) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(SurveySdk.baseUrl(staging) + "token").openConnection();
            urlConnection.setReadTimeout(30 * 1000); // milliseconds
            urlConnection.setConnectTimeout(30 * 1000); // milliseconds
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setDoOutput(true);
            // Both values are URL-encoded, so an & or = inside the id or secret cannot split the
            // form fields.
            String body = "grant_type=client_credentials&client_id=" + URLEncoder.encode(clientId, "UTF-8")
                    + "&client_secret=" + URLEncoder.encode(clientSecret, "UTF-8");
            try (OutputStream os = urlConnection.getOutputStream()) {
                os.write(body.getBytes("UTF-8"));
            }

            int statusCode = urlConnection.getResponseCode();
            // 401 is kept apart from other non-200 codes so callers can tell rejected credentials
            // from other failures. Those other codes carry the HTTP reason phrase as the message.
            if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                error = new InvalidClientException();
            } else if (statusCode != HttpURLConnection.HTTP_OK) {
                error = new IllegalStateException(urlConnection.getResponseMessage());
            } else {
                StringBuilder response = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"))) {
                    String line;
                    // readLine drops line breaks, so the result is the body with its lines joined
                    // directly together.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                }
                return response.toString();
            }
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        // Runs on the main thread. A recorded error takes precedence, so the callback gets exactly
        // one of onFailure or onResult.
        if (error != null) {
            callback.onFailure(error);
        } else {
            callback.onResult(response);
        }
    }
}
