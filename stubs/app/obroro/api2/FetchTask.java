// Stand-in for the closed Adscend Media SDK: the request task of ObroroProfile.fetchAsync; its request is not in the repo, so it answers with a failure.
package app.obroro.api2;

import android.content.Context;
import android.os.Handler;

import lib.offerwall.sdk.api.net.ResponseCallback;

public class FetchTask implements Runnable {
    private final Handler handler;
    private final ResponseCallback callback;

    public FetchTask(ObroroProfile client, String method, String bodyParams, Context context, Handler handler, ResponseCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /** Posts onFailure(0, "") to the handler. */
    @Override
    public void run() {
        handler.post(() -> {
            if (callback != null)
                callback.onFailure(0, "");
        });
    }
}
