/*
 * Timer job that fetches the balance callback from AyetSdk and starts a balance refresh with that
 * callback's context, passing true as the third argument.
 */
package app.offerwall;

import com.ayetstudios.publishersdk.AyetSdk;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {

	@Override
	public void run() {

		AyetSdk.balanceCallback(AyetSdk.application, AyetSdk.userId);

		AyetSdk.refreshBalance(AyetSdk.balanceCallback(AyetSdk.application, AyetSdk.userId).getContext(), AyetSdk.balanceCallback(AyetSdk.application, AyetSdk.userId), true);
	}

}
