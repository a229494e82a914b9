/*
 * Lifecycle listener that is also handed the VideoConfig of a selected offer.
 */
package app.callbacks;

import app.offerwall.VideoConfig;

public interface OfferSelectionListener extends LifecycleListener {

    void onOfferSelected(VideoConfig videoConfig);

}
