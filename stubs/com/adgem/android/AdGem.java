// Stand-in for the closed AdGem offerwall SDK: the singleton with player metadata, the offerwall callback and show.
package com.adgem.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * registerOfferWallCallback() answers on the main looper with
 * onOfferWallStateChanged(OfferWallCallback.STATE_READY). showOfferWall() shows nothing: it records
 * the player id from the metadata in {@link #shown}, shows a Toast, and reports the wall closed.
 */
public final class AdGem {

    /** One entry (the "playerid" metadata value, or "") per showOfferWall() call. */
    public static final List<String> shown = new ArrayList<>();

    private static final AdGem INSTANCE = new AdGem();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlayerMetadata metadata;
    private OfferWallCallback callback;

    private AdGem() {
    }

    public static AdGem get() {
        return INSTANCE;
    }

    public void setPlayerMetaData(PlayerMetadata playerMetadata) {
        this.metadata = playerMetadata;
    }

    public void registerOfferWallCallback(OfferWallCallback offerWallCallback) {
        this.callback = offerWallCallback;
        if (offerWallCallback != null) {
            MAIN.post(() -> offerWallCallback.onOfferWallStateChanged(OfferWallCallback.STATE_READY));
        }
    }

    public void showOfferWall(Context context) {
        String playerId = metadata != null ? metadata.values.get("playerid") : null;
        shown.add(playerId != null ? playerId : "");
        if (context != null) {
            Toast.makeText(context, "AdGem offerwall (stand-in)", Toast.LENGTH_SHORT).show();
        }
        OfferWallCallback cb = callback;
        if (cb != null) MAIN.post(cb::onOfferWallClosed);
    }
}
