package cytatro.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenResponseParser implements ResultCallback {
    public final SdkConfig.TokenCallback callback;

    /**
     * Expects a JSON object with a string access_token; invalid JSON or a missing field goes to
     * onError.
     */
    @Override
    public final void onResult(String result) {
        final SdkConfig.TokenCallback tokenCallback = this.callback;

        try {
            JSONObject object = new JSONObject(result);
            final String accessToken = object.getString("access_token");
            tokenCallback.onToken(accessToken);
        } catch (JSONException error) {
            tokenCallback.onError((Throwable) error);
        }
    }

    /**
     * Transport and HTTP failures pass through unchanged.
     */
    @Override
    public final void onFailure(Exception error) {
        final SdkConfig.TokenCallback tokenCallback = this.callback;

        tokenCallback.onError((Throwable) error);
    }

    public TokenResponseParser(SdkConfig config, SdkConfig.TokenCallback callback) {
        this.callback = callback;
    }
}
