// Stand-in for the closed CytaTro survey SDK's token request: there is no CytaTro server here, so it answers with a failure.
package cytatro.sdk.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public final class TokenFetchTask {
    private final ResultCallback callback;

    public TokenFetchTask(ResultCallback callback, boolean staging, String clientId, String clientSecret) {
        this.callback = callback;
    }

    /** Calls onFailure on the main looper. */
    public void execute() {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new IOException("CytaTro token service is not available (stand-in)")));
    }
}
