package app.obroro.api2;

import android.os.Handler;

import com.google.gson.Gson;

import app.obroro.api2.model.SupportMessage;
import lib.offerwall.sdk.api.net.ResponseCallback;

/**
 * The request of ObroroProfile.fetchWithModel: FetchTask's request with the message, as JSON, for its
 * whole body (for example to "adwall/api/publisher/{pub}/profile/{adwall}/user/{sub}/support.json").
 * bodyParams is not used.
 */
public class ModelTask extends FetchTask {
    public ModelTask(ObroroProfile client, String path, String bodyParams, SupportMessage message, Handler handler, ResponseCallback callback) {
        super(client, path, new Gson().toJson(message), null, handler, callback);
    }
}
