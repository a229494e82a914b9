/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package app.image.listener;

public interface ImageLoadMarker {}
