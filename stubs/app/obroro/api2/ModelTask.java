// Stand-in for the closed Adscend Media SDK: the request task of ObroroProfile.fetchWithModel; its request is not in the repo, so, like FetchTask, it answers with a failure.
package app.obroro.api2;

import android.os.Handler;

import app.obroro.api2.model.SupportMessage;
import lib.offerwall.sdk.api.net.ResponseCallback;

public class ModelTask extends FetchTask {
    public ModelTask(ObroroProfile client, String method, String bodyParams, SupportMessage message, Handler handler, ResponseCallback callback) {
        super(client, method, bodyParams, null, handler, callback);
    }
}
