/*
 * Lifecycle listener for offerwall events: an int limit, a clicked offer's VideoConfig and
 * dismissal.
 */
package app.callbacks;

import app.offerwall.VideoConfig;

public interface OfferwallEventListener extends LifecycleListener {

    void setLimit(int limit);

    void onOfferClicked(VideoConfig videoConfig);

    void onDismissed();

}
