// Stand-in for the closed OfferToro SDK's wall request, whose code the repo lacks: it checks the
// credentials with the repo's own SdkUtils.validateConfig and answers the callback on the main looper.
package app.offers.tasks;

import android.os.Handler;
import android.os.Looper;

import app.error.OfferException;
import app.model.wall.WallType;
import app.offerwall.sdk.AppConfig;
import sdk.helpers.SdkUtils;

/**
 * requestWall(...) throws the configuration error of a missing app id, secret key or user id;
 * otherwise the callback's onSuccess() runs on the main looper, after the caller's current task.
 */
public class SdkClient {

    /** Told how a wall request ended. */
    public interface ResultCallback {
        void onSuccess();

        void onError(OfferException error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void requestWall(String appId, String secretKey, WallType wallType, ResultCallback callback) throws OfferException {
        SdkUtils.validateConfig(secretKey, appId, AppConfig.getInstance().userId);
        MAIN.post(callback::onSuccess);
    }
}
