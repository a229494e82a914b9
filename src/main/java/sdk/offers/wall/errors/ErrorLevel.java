package sdk.offers.wall.errors;

/** How grave an {@link app.error.OfferException} is. */
public enum ErrorLevel {
    ERROR,
    CRITICAL,
    CONFIGURATION
}
