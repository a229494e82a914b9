/*
 * Declares an empty interface; OfferWallManager holds its listener as this type and casts it.
 */
package app.tracking;

public interface Trackable {
}
