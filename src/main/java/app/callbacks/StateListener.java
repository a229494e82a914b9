/*
 * Callback pair, signalled once when something is shown and once when it is hidden.
 */
package app.callbacks;

public interface StateListener {
    void onShow();
    void onHide();
}
