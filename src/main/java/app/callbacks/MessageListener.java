/*
 * Single-method callback that receives one message string from its caller.
 */
package app.callbacks;

public interface MessageListener {
    void onMessage(String message);
}
