/*
 * Runnable that switches the SurveysActivity overlay: with visible true it marks the activity
 * loaded and hides the overlay, and with false it shows the overlay and leaves the loaded flag as
 * it is.
 */
package cytatro.sdk.core;

import android.view.View;

import com.cytatro.sdk.SurveysActivity;

public final class VisibilityRunnable implements Runnable {
    public final SurveysActivity activity;
    public final boolean visible;

    @Override public final void run() {
        if (visible) {
            SurveysActivity.setLoaded(activity, true);
        }
        // The overlay hides while content is visible.
        activity.overlayView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public VisibilityRunnable(SurveysActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }
}
