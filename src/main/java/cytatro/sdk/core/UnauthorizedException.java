/*
 * Raised by the HTTP tasks for a 401 Unauthorized reply; SurveySdk then refreshes its token.
 */
package cytatro.sdk.core;

public final class UnauthorizedException extends Exception {
    public UnauthorizedException(String message) {
        super(message);
    }
}
