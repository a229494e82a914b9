/*
 * Sends an authenticated JSON POST in an AsyncTask; execute takes the URL, the bearer token and
 * the body string, in that order. doInBackground writes the body, reads a 200 response into one
 * string and records the outcome in success and error. onPostExecute then calls exactly one
 * callback method on the main thread. Unlike the GET task, every failure is reported after the
 * background work ends, and an empty 200 body still counts as success.
 */
package cytatro.sdk.core;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpPostTask extends AsyncTask<String, Void, String> {
    public final ResultCallback callback;
    /**
     * Set only after a 200 body has been fully read; an AsyncTask runs once, so each request
     * starts with false.
     */
    public boolean success = false;
    /**
     * Failure passed to onFailure; it is set for a 401, for another status or for any thrown
     * exception, and stays null on success.
     */
    public Exception error;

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
            // Fewer than three arguments throws here, and the catch below turns that into a
            // failure.
            String body = args[2];

            URL url = new URL(endUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(30 * 1000); // milliseconds
            urlConnection.setConnectTimeout(30 * 1000); // milliseconds
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            // The body is written and the stream closed before getResponseCode, which completes
            // the request and reads the status; UTF-8 encoding matches the Content-Type header.
            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(body);
            writer.flush();
            writer.close();
            os.close();

            int statusCode = urlConnection.getResponseCode();

            // 200 represents HTTP OK
            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder responseOutput = new StringBuilder();
                String nextLine;
                while((nextLine = bufferedReader.readLine()) != null) {
                    responseOutput.append(nextLine);
                }
                bufferedReader.close();
                response = responseOutput.toString();
                success = true;
            } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED &
                    urlConnection.getResponseMessage().equals("Unauthorized")) {
                error = new UnauthorizedException(urlConnection.getResponseMessage());
            } else {
                // The reason phrase becomes the result and the failure's message, but success
                // stays false, so onPostExecute reports a failure.
                response = urlConnection.getResponseMessage();
                error = new IllegalStateException(response);
            }
        } catch (Exception e) {
            error = e;
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }

        return response;
    }

    @Override
    public final void onPostExecute(String response) {
        super.onPostExecute(response);
        if (success) {
            callback.onResult(response);
        } else {
            callback.onFailure(error);
        }
    }

    public HttpPostTask(ResultCallback callback) {
        this.callback = callback;
    }
}
