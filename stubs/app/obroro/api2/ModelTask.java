// Stand-in for the closed Adscend Media SDK: the request task of ObroroProfile.fetchWithModel; its request is not in the repo, so it answers with a failure.
package app.obroro.api2;

import android.os.Handler;

import app.obroro.api2.model.SupportMessage;
import lib.offerwall.sdk.api.net.ResponseCallback;

public class ModelTask implements Runnable {
    private final Handler handler;
    private final ResponseCallback callback;

    public ModelTask(ObroroProfile client, String method, String bodyParams, SupportMessage message, Handler handler, ResponseCallback callback) {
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
