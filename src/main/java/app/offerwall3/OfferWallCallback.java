package app.offerwall3;

import app.model.wall.WallType;
import app.offers.tasks.SdkClient;

/**
 * Keeps only the wall type of a request; the requester argument is not stored.
 */
public class OfferWallCallback implements SdkClient.ResultCallback {

	public final WallType wallType;

	public OfferWallCallback(WallRequester wallRequester, WallType wallType) {
		this.wallType = wallType;
	}

}
