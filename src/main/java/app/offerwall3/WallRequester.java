/*
 * Lazily created singleton that holds the SDK request helpers and starts two kinds of request:
 * loading totals for a wall type and reporting a bad server response. loadWall creates the
 * TotalsLoader once and hands it a WallListener that carries the wall type. On an SDK_WALL error,
 * that listener queues another reload through WallTimeoutScheduler, so repeated failures keep
 * rescheduling. reportBadResponse builds a new OfferReporter for each call, fills in its request
 * fields and runs its ReportTask; a failure is only logged.
 */
package app.offerwall3;

import android.util.Log;

import app.error.OfferException;
import app.model.wall.WallType;
import app.offers.tasks.OfferReporter;
import app.offers.tasks.SdkClient;
import app.offers.tasks.TotalsLoader;

public class WallRequester {

	public static WallRequester instance;
	/**
	 * Shared with OfferWallManager.initialize, which creates it when it is null.
	 */
	public SdkClient sdkClient;
	public TotalsLoader totalsLoader;
	public OfferReporter offerReporter;

	public static WallRequester getInstance() {
		if (instance == null) {
			instance = new WallRequester();
		}
		return instance;
	}

	public void loadWall(final WallType wallType) {
		try {
			// The loader is created once and reused for later loads.
			if (totalsLoader == null) {
				totalsLoader = new TotalsLoader();
			}
			// Only onError is written here; an OfferException thrown synchronously by load is
			// caught below and printed without rescheduling.
			totalsLoader.load(new WallListener(wallType) {
				@Override
				public void onError(OfferException error) {
					error.printStackTrace();
					if (wallType == WallType.SDK_WALL) {
						// Only SDK_WALL errors reschedule; a SURVEYS error stops here.
						WallTimeoutScheduler.getInstance().scheduleTimeout(wallType);
					}
				}
			}, wallType);
		} catch (OfferException e) {
			e.printStackTrace();
		}
	}

	public void reportBadResponse(WallType wallType, String requestBody, String responseBody) {
		// The field is overwritten on every call, so it refers only to the latest reporter.
		offerReporter = new OfferReporter();
		OfferReporter reporter = offerReporter;
		ReportListener callback = new ReportListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(OfferException error) {
				// A report failure is only logged, and nothing is retried.
				Log.v("error", "error: " + error.getMessage());
			}
		};
		// Each call gets its own reporter, whose request fields its task reads in the background.
		reporter.offerId = "";
		reporter.requestBody = requestBody;
		reporter.responseBody = responseBody;
		reporter.adSource = wallType;
		reporter.new ReportTask(callback).execute();
	}

	/** The totals callback: TotalsLoader reads the wall type it loads for and reports failures to it. */
	public abstract static class WallListener implements TotalsLoader.TotalsCallback {
		public final WallType adSource;

		public WallListener(WallType adSource) {
			this.adSource = adSource;
		}

		public abstract void onError(OfferException error);
	}

	/** The report callback OfferReporter answers. */
	public interface ReportListener extends OfferReporter.ReportCallback {
		void onSuccess();

		void onError(OfferException error);
	}
}
