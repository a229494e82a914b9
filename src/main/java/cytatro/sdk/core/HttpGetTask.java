/*
 * Runs an authenticated GET in an AsyncTask: execute takes the URL and then the bearer token.
 * doInBackground reads a 200 body into one string, and onPostExecute hands a non-empty body to the
 * callback's onResult on the main thread. Every failure goes to onFailure directly from
 * doInBackground, on the worker thread, and null is then returned, so onResult is not called for
 * it. A 200 with an empty body reaches neither callback method.
 */
package cytatro.sdk.core;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http GET request using parameters.
 */
public final class HttpGetTask extends AsyncTask<String, Void, String> {
    public final ResultCallback callback;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final String doInBackground(String... args) {
        String response = null;
        HttpURLConnection urlConnection = null;
        try {
            String endUrl = args[0];
            String token = args[1];
            URL url = new URL(endUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            // Both limits are 30 * 1000 = 30000 ms, so a silent server fails after at most 30
            // seconds per phase.
            urlConnection.setReadTimeout(30 * 1000); // milliseconds
            urlConnection.setConnectTimeout(30 * 1000); // milliseconds
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            int statusCode = urlConnection.getResponseCode();

            // 200 represents HTTP OK
            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuffer responseOutput = new StringBuffer();

                String nextLine;
                while((nextLine = bufferedReader.readLine()) != null) {
                    responseOutput.append(nextLine);
                }
                bufferedReader.close();
                response = responseOutput.toString();
            } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED &
                    urlConnection.getResponseMessage().equals("Unauthorized")) {
                // Only a 401 whose reason phrase is exactly Unauthorized becomes
                // UnauthorizedException, which SurveySdk treats as an expired token and answers
                // with a refresh; any other 401 takes the else branch.
                callback.onFailure(new UnauthorizedException(urlConnection.getResponseMessage()));
            } else {
                callback.onFailure(new IllegalStateException(urlConnection.getResponseMessage()));
            }
        } catch (Exception e) {
            callback.onFailure(e);
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        return response;
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!TextUtils.isEmpty(result)) {
            callback.onResult(result);
        }
    }

    public HttpGetTask(ResultCallback callback) {
        this.callback = callback;
    }
}
