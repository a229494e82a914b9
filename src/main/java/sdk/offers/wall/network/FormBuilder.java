/*
 * Sends one URL-encoded form by HTTP POST and returns the reply body as a list of lines. add()
 * appends each name=value pair to one buffer, and build() opens the connection, writes the whole
 * buffer as the request body, then reads the reply. The buffer is never cleared, so calling
 * build() again sends the same fields again.
 */
package sdk.offers.wall.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** A form POST: add(...) collects the fields, build() sends them URL-encoded and returns the answer's lines. */
public class FormBuilder {

    private final String url;
    private final String charset;
    private final StringBuilder form = new StringBuilder();

    public FormBuilder(String url, String charset) {
        this.url = url;
        this.charset = charset;
    }

    /**
     * Both parts are encoded in the given charset, and an unknown charset throws
     * UnsupportedEncodingException, which is an IOException. Example: add("a b", "x&y") appends
     * "a+b=x%26y", and add("k", null) appends "k=".
     */
    public void add(String name, String value) throws IOException {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(name, charset)).append('=').append(URLEncoder.encode(value == null ? "" : value, charset));
    }

    public List<String> build() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(charset));
            }
            List<String> lines = new ArrayList<>();
            // A status of 400 or above makes getInputStream throw, so build() fails rather than
            // return the error body; readLine drops the line breaks.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
            return lines;
        } finally {
            connection.disconnect();
        }
    }
}
