/*
 * Lazily created singleton that starts and opens the SDK offer wall and relays wall events to a
 * single listener. initialize checks that the app id, secret and user id are configured, requests
 * the wall through WallRequester's shared SdkClient with an OfferWallCallback, and schedules a
 * delayed reload through WallTimeoutScheduler. openWall reports OPENED and then launches the wall
 * activity. Every event passes through dispatchEvent, which casts the listener to
 * MainActivity.OfferWallListener, so the listener must be of that type. The first reload
 * scheduling creates a Handler on the calling thread, so that thread needs a Looper.
 */
package app.offerwall3;

import android.app.Activity;

import app.offerwall.sdk.AppConfig;
import app.error.OfferException;
import app.model.wall.WallType;
import app.offers.tasks.SdkClient;
import app.tracking.Trackable;
import app.utils.ContextHolder;
import com.normero.rewardr.Activities.MainActivity;
import com.offertoro.sdk.ui.activity.OfferToroWallActivity;

public class OfferWallManager {
	/**
	 * Shared instance, created lazily by getInstance.
	 */
	public static OfferWallManager instance;

	public enum MonetizationToolError
	{
		NONE,
		MONETIZATION_TOOL_ERR,
		SOME_OTHER_ERR
	}
	
	public enum WallStatus 
	{
		INIT_SUCCESS, INIT_FAIL, OPENED, CLOSED		
	}
	
	public enum WallEvent 
	{
		INIT_SUCCESS, INIT_FAIL, OPENED, AD_CREDITED, CLOSED 		
	}
		
	public WallType currentWall; 
	public Trackable listener;
	/**
	 * Starts as NONE; for any other value, openWall passes an error text to the wall activity.
	 */
	public MonetizationToolError monetizationError = MonetizationToolError.NONE;
	
	public void initialize(Activity activity) {
		// A null activity is reported to the listener as INIT_FAIL with a message instead of
		// throwing.
		if (activity == null) {
			dispatchEvent(WallEvent.INIT_FAIL, 0, 0, "Error: NULL Activity or Context");
			return;
		}
		ContextHolder.init(activity);
		AppConfig config = AppConfig.getInstance();
		// The app id, secret and user id must all be set; otherwise the listener gets INIT_FAIL.
		if (config.appId != null && config.appSecret != null && config.userId != null) {
			WallRequester requester = WallRequester.getInstance();
			WallType wallType = WallType.SDK_WALL;
			// The SdkClient lives on WallRequester and is created once, on first use.
			if (requester.sdkClient == null) {
				requester.sdkClient = new SdkClient();
			}
			String appId = null;
			String secretKey = null;
			// Only SDK_WALL supplies credentials; any other type would leave appId and secretKey
			// null.
			switch (wallType) {
				case SDK_WALL:
					appId = AppConfig.getInstance().appId;
					secretKey = AppConfig.getInstance().appSecret;
					break;
				default:
					break;
			}
			try {
				requester.sdkClient.requestWall(appId, secretKey, wallType, new OfferWallCallback(requester, wallType));
			} catch (OfferException e) {
				e.printStackTrace();
				dispatchEvent(WallEvent.INIT_FAIL, 0, 0, e.getMessage());
			}
			// Runs even when the request threw, so every initialize with credentials queues a
			// reload.
			WallTimeoutScheduler.getInstance().scheduleTimeout(WallType.SDK_WALL);
		} else {
			dispatchEvent(WallEvent.INIT_FAIL, 0, 0, "OfferWall SDK not initialized");
		}
	}
	
	public void openWall(Activity activity) {
		if (activity == null) {
			dispatchEvent(WallEvent.INIT_FAIL, 0, 0, "Error: NULL Activity or Context");
			return;
		}
		AppConfig config = AppConfig.getInstance();
		// With missing credentials, nothing happens and no event is sent.
		if (config.appId != null && config.appSecret != null && config.userId != null) {
			currentWall = WallType.SDK_WALL;
			// OPENED is sent before the activity starts, and currentWall is already SDK_WALL when
			// it is.
			notifyListener(WallEvent.OPENED);
			
			if (monetizationError == MonetizationToolError.NONE) {
				OfferToroWallActivity.start(activity, WallType.SDK_WALL, null);
			}
			else {
				OfferToroWallActivity.start(activity, WallType.SDK_WALL, "Incorrect Monetization Tool Error! Please send us a message with Error code 111. ");
			}
		}
	}

	public static OfferWallManager getInstance() {
		if (instance == null) {
			instance = new OfferWallManager();
		}
		return instance;
	}
	
	public void showOfferWall() {		
		// Both reload methods go through WallRequester.loadWall, and they are what the scheduled
		// timeout runs.
		WallRequester.getInstance().loadWall(WallType.SDK_WALL);
	}
	
	public void showSurveys() {		
		WallRequester.getInstance().loadWall(WallType.SURVEYS);
	}

	public void notifyListener(WallEvent wallEvent) {
		dispatchEvent(wallEvent, 0, 0, null);
	}

	public void notifyListenerWithMessage(WallEvent wallEvent, String message) {
		dispatchEvent(wallEvent, 0, 0, message);
	}

	public final void dispatchEvent(WallEvent event, double newEarning, double oldEarning, String message) {
		// Events are dropped while no listener is set.
		if (listener == null) {
			return;
		}
		// Each event maps to one listener method; the earnings reach only AD_CREDITED and the
		// message only INIT_FAIL, and notifyListener passes 0, 0 and null.
		switch (event) {
			case INIT_SUCCESS:
				((MainActivity.OfferWallListener) listener).onInitSuccess();
				break;
			case INIT_FAIL:
				((MainActivity.OfferWallListener) listener).onInitFail(message);
				break;
			case OPENED:
				((MainActivity.OfferWallListener) listener).onOpened();
				break;
			case AD_CREDITED:
				((MainActivity.OfferWallListener) listener).onAdCredited(newEarning, oldEarning);
				break;
			case CLOSED:
				((MainActivity.OfferWallListener) listener).onClosed();
				break;
		}
	}

	public void onWallStatus(WallStatus status) {

	}

}
