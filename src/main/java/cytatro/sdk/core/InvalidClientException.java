/*
 * Checked exception without a message; SurveySdk.fetchToken marks the client invalid on it.
 */
package cytatro.sdk.core;

public final class InvalidClientException extends Exception {
}
