package app.offerwall;

import com.ayetstudios.publishersdk.AyetSdk;

import java.util.TimerTask;

/**
 * TimerTask.run() executes on the Timer's own background thread, not the UI thread.
 */
public final class RefreshTask extends TimerTask {

	@Override
	public void run() {

		AyetSdk.a(AyetSdk.b, AyetSdk.h_2);

		AyetSdk.a(AyetSdk.a(AyetSdk.b, AyetSdk.h_2).a(), AyetSdk.a(AyetSdk.b, AyetSdk.h_2), true);
	}

}
