/*
 * Runnable that calls the listener's onInitialized when run, so the success report can be posted
 * to a Handler.
 */
package cytatro.sdk.core;

import survey.sdk.core.listener.InitListener;

public final class CompletionRunnable implements Runnable {
    public final InitListener listener;

    public CompletionRunnable(SurveySdk sdk, InitListener listener) {
        this.listener = listener;
    }

    @Override public final void run() {
        listener.onInitialized();
    }
}
