package app.offerwall3;

import app.error.OfferException;
import app.model.wall.WallType;
import app.offers.tasks.SdkClient;

/**
 * Keeps only the wall type of a request; the requester argument is not stored.
 * The request's end reaches the wall's listener as INIT_SUCCESS, or INIT_FAIL with the error's message.
 */
public class OfferWallCallback implements SdkClient.ResultCallback {

	public final WallType wallType;

	public OfferWallCallback(WallRequester wallRequester, WallType wallType) {
		this.wallType = wallType;
	}

	@Override
	public void onSuccess() {
		OfferWallManager.getInstance().notifyListener(OfferWallManager.WallEvent.INIT_SUCCESS);
	}

	@Override
	public void onError(OfferException error) {
		OfferWallManager.getInstance().notifyListenerWithMessage(OfferWallManager.WallEvent.INIT_FAIL, error.getMessage());
	}
}
