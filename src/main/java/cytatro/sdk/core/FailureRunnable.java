/*
 * Runnable that passes a fixed failure message plus the error's text to onInitFailed when run; a
 * null error appears as null.
 */
package cytatro.sdk.core;

import survey.sdk.core.listener.InitListener;

public final class FailureRunnable implements Runnable {
    public final InitListener listener;
    public final Exception error;

    public FailureRunnable(SurveySdk sdk, InitListener listener, Exception error) {
        this.listener = listener;
        this.error = error;
    }

    @Override public final void run() {
        listener.onInitFailed("Failed to start SDK:" + error);
    }
}
