/*
 * Immutable staging flag and client credentials for one token request, plus the callback type that
 * receives the token or the error of that request.
 */
package cytatro.sdk.core;

public final class SdkConfig {
    public final boolean staging;
    public final String clientId;
    public final String clientSecret;

    public SdkConfig(boolean staging, String clientId, String clientSecret) {
        this.staging = staging;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public interface TokenCallback {
        void onToken(String token);
        void onError(Throwable error);
    }
}
