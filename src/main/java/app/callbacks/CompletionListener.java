/*
 * Callback contract reporting only whether an operation succeeded or failed.
 */
package app.callbacks;

public interface CompletionListener {
    void onSuccess();
    void onError();
}
