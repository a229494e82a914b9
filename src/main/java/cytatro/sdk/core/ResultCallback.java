/*
 * Receives a request's outcome: response text through onResult, or the failure through onFailure.
 */
package cytatro.sdk.core;

public interface ResultCallback {
    void onResult(String value);

    void onFailure(Exception e);
}
