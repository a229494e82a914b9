// Stand-in for the closed AdGate Media offerwall SDK: the singleton, its load/show calls and their listener types.
package adgate.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * loadOfferwall() answers on the main looper: onOfferWallLoadSuccess() when an app key and user
 * id are given, onOfferWallLoadFailed(reason) otherwise. showOfferwall() shows nothing: it records
 * the loaded user id in {@link #shown}, shows a Toast, and reports the wall closed.
 */
public final class AdgateSdk {

    /** Called once the offerwall has loaded. */
    public interface OnOfferWallLoadSuccess {
        void onOfferWallLoadSuccess();
    }

    /** Called when the offerwall could not load. */
    public interface OnOfferWallLoadFailed {
        void onOfferWallLoadFailed(String reason);
    }

    /** Called when the shown offerwall is closed. */
    public interface OnOfferWallClosed {
        void onOfferWallClosed();
    }

    /** One entry (the user id given to loadOfferwall, or "") per showOfferwall() call. */
    public static final List<String> shown = new ArrayList<>();

    private static final AdgateSdk INSTANCE = new AdgateSdk();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Debug flag read by the app's storage-permission and logging helpers. */
    public boolean debugMode = false;

    /** A copy of the extra parameters as they were handed to loadOfferwall. */
    public Map<String, String> extraParams;

    private String userId;
    private boolean loaded;

    private AdgateSdk() {
    }

    public static AdgateSdk getInstance() {
        return INSTANCE;
    }

    public void loadOfferwall(Context context, String appKey, String userId, Map<String, String> extraParams,
                              OnOfferWallLoadSuccess onSuccess, OnOfferWallLoadFailed onFailure) {
        this.extraParams = extraParams == null ? null : new java.util.HashMap<>(extraParams);
        MAIN.post(() -> {
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(userId)) {
                loaded = false;
                if (onFailure != null) onFailure.onOfferWallLoadFailed("app key and user id are required");
                return;
            }
            this.userId = userId;
            loaded = true;
            if (onSuccess != null) onSuccess.onOfferWallLoadSuccess();
        });
    }

    public void showOfferwall(Activity activity, OnOfferWallClosed onClosed) {
        shown.add(userId != null ? userId : "");
        if (activity != null) {
            Toast.makeText(activity, loaded ? "AdGate offerwall (stand-in)" : "AdGate offerwall not loaded",
                    Toast.LENGTH_SHORT).show();
        }
        if (onClosed != null) MAIN.post(onClosed::onOfferWallClosed);
    }
}
