package app.obroro.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The wall's log-tag, response-reading and date helpers. */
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

    /** Rewrites a date from one pattern to another; a date that does not parse is returned as it is. */
    public static String formatDate(String date, String inputPattern, String outputPattern) {
        try {
            return new SimpleDateFormat(outputPattern, Locale.US)
                    .format(new SimpleDateFormat(inputPattern, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
