package app.offerwall3;

import android.os.Handler;

import app.model.wall.WallType;

public class WallTimeoutScheduler {

	public Runnable sdkTimeout;
	public Runnable surveysTimeout;
	public Handler sdkHandler;
	public Handler surveysHandler;
	public static WallTimeoutScheduler instance;

	public static WallTimeoutScheduler getInstance() {
		if (instance == null) {
			instance = new WallTimeoutScheduler();
		}
		return instance;
	}

	public void scheduleTimeout(WallType wallType) {
		if (wallType == WallType.SDK_WALL) {
			schedule(wallType, sdkHandler, sdkTimeout);
		} else if (wallType == WallType.SURVEYS) {
			schedule(wallType, surveysHandler, surveysTimeout);
		}
	}

	/**
	 * A null handler or runnable is created on the first call and kept in the wall type's fields;
	 * later calls remove the pending one before posting. new Handler() binds to the calling
	 * thread's Looper, so the calling thread must have one.
	 */
	public void schedule(final WallType wallType, Handler handler, Runnable timeout) {
		if (handler == null) {
			handler = new Handler();
		}
		if (timeout == null) {
			timeout = new Runnable() {
				@Override
				public void run() {
					// Firing loads the wall again, and a failed load can schedule another timeout,
					// repeating every three minutes.
					if (wallType == WallType.SDK_WALL) {
						OfferWallManager.getInstance().showOfferWall();
					} else if (wallType == WallType.SURVEYS) {
						OfferWallManager.getInstance().showSurveys();
					}
				}
			};
			if (wallType == WallType.SDK_WALL) {
				sdkHandler = handler;
				sdkTimeout = timeout;
			} else {
				surveysHandler = handler;
				surveysTimeout = timeout;
			}
		} else {
			handler.removeCallbacks(timeout);
		}
		// reload the wall after three minutes
		handler.postDelayed(timeout, 180000);
	}
}
