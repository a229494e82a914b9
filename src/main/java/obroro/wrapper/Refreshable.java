/*
 * Declares a single refresh operation, with no arguments, for implementers.
 */
package obroro.wrapper;

public interface Refreshable {
    public void refresh();
}
