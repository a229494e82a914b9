package cytatro.sdk.core;

import com.cytatro.sdk.SurveysActivity;

public final class VisibilityRunnable implements Runnable {
    public final SurveysActivity activity;
    public final boolean visible;

    @Override public final void run() {
        // Only showing marks the activity loaded; hiding never clears that flag.
        if (visible) {
            SurveysActivity.setLoaded(activity, true);
        }
        // 8 and 0 are View.GONE and View.VISIBLE, so the overlay hides while content is visible.
        activity.overlayView.setVisibility(visible ? 8 : 0);
    }

    public VisibilityRunnable(SurveysActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }
}
