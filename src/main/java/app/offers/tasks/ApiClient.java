package app.offers.tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.error.OfferException;
import sdk.offers.wall.errors.ErrorLevel;

/** Base of the wall's HTTP tasks: the wall server's address and a plain GET. */
public class ApiClient {

    /** Setting: the wall server, read from a Java system property whose default is the host the tasks name. */
    public static final String HOST_URL = System.getProperty("rewardr.offertoro.url", "https://www.offertoro.com");

    /** GETs the URL and returns the body; an answer other than 200 is an OfferException. */
    public static String get(String url) throws IOException, OfferException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new OfferException(1000, "The request did not succeed, the server answered " + status, ErrorLevel.ERROR);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
