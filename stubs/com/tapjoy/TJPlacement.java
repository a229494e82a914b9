// Stand-in for the closed Tapjoy SDK: a content placement (request it, then show it).
package com.tapjoy;

import android.app.Activity;
import android.widget.Toast;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    /** Answers on the main looper: onRequestSuccess, then onContentReady (or a failure when not connected). */
    public void requestContent() {
        Tapjoy.MAIN.post(() -> {
            if (listener == null) return;
            if (!Tapjoy.isConnected()) {
                listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
                return;
            }
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    /** Shows nothing: records the placement name in Tapjoy.shown and shows a Toast. */
    public void showContent() {
        Tapjoy.shown.add(name);
        Activity act = Tapjoy.activity.get();
        if (act != null) {
            Toast.makeText(act, "Tapjoy offerwall (stand-in)", Toast.LENGTH_SHORT).show();
        }
        if (listener != null) Tapjoy.MAIN.post(() -> listener.onContentShow(this));
    }
}
