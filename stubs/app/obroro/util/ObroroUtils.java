// Stand-in for the closed Adscend Media SDK: its log-tag and response-reading helpers.
package app.obroro.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ObroroUtils {

    /** The tag is the given name. */
    public static String makeLogTag(String name) {
        return name;
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readStream(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
