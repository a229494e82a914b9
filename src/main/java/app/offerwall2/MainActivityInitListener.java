/*
 * The constructor discards the MainActivity it receives and keeps no state, so neither a
 * successful nor a failed survey initialization has a visible effect.
 */
package app.offerwall2;

import com.normero.rewardr.Activities.MainActivity;

import survey.sdk.core.listener.InitListener;

/**
 * Both onInitialized() and onInitFailed(String) do nothing here.
 */
public class MainActivityInitListener implements InitListener {

    public MainActivityInitListener(MainActivity context) {
    }

    public void onInitialized() {
    }

    public void onInitFailed(String error) {
    }
}
