package app.error;

import sdk.offers.wall.errors.ErrorLevel;

/**
 * The offer wall's error: a numeric code (1001-1003 configuration, 1005 no connection, 1006
 * timeout, 1007 unreadable response, 1008 cleartext refused, 1000/1010 other), the message shown
 * for it, and how grave it is.
 */
public class OfferException extends Exception {

    public final int code;
    public final ErrorLevel level;

    public OfferException(int code, String message, ErrorLevel level) {
        super(message);
        this.code = code;
        this.level = level;
    }
}
