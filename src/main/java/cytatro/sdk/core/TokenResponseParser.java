/*
 * Takes the access_token field from a token reply's JSON object and passes it to the
 * TokenCallback; malformed JSON or a missing field reaches onError as JSONException, and request
 * failures are forwarded unchanged.
 */
package cytatro.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenResponseParser implements ResultCallback {
    public final SdkConfig.TokenCallback callback;

    @Override
    public final void onResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            final String accessToken = object.getString("access_token");
            callback.onToken(accessToken);
        } catch (JSONException error) {
            callback.onError(error);
        }
    }

    @Override
    public final void onFailure(Exception error) {
        callback.onError(error);
    }

    public TokenResponseParser(SdkConfig config, SdkConfig.TokenCallback callback) {
        this.callback = callback;
    }
}
