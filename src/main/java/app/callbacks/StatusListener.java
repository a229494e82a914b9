/*
 * Callback that receives a boolean status together with a message string.
 */
package app.callbacks;

public interface StatusListener {
    void onStatus(boolean status, String message);
}
