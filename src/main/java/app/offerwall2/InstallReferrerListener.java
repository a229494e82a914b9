package app.offerwall2;

import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.normero.rewardr.Activities.LoginActivity;

import app.offerwall.InstallReceiver;
import app.util.AppUtils;

/**
 * Reads the Play install referrer once the client connects, saves it through AppUtils and sends it
 * on to the ayeT install ping.
 */
public class InstallReferrerListener implements InstallReferrerStateListener {

    public final LoginActivity activity;

    public InstallReferrerListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        String logTag = "LoginActivity";
        ReferrerDetails referrerDetails;
        // Response codes other than the three below leave the switch without any action.
        switch (responseCode) {
            case InstallReferrerResponse.OK:
                // Connection established.
                Log.e(logTag, "onInstallReferrerSetupFinished: Connection established");
                try {
                    // getInstallReferrer() is a remote call; a RemoteException is treated as
                    // having no referrer.
                    referrerDetails = activity.referrerClient.getInstallReferrer();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    referrerDetails = null;
                }
                if (referrerDetails != null) {
                    String referrerUrl = referrerDetails.getInstallReferrer();
                    Log.e(logTag, "onInstallReferrerSetupFinished: referrerUrl: " + referrerUrl);
                    AppUtils.saveReferrer(activity, referrerUrl);
                    // Sent on to the install ping, as the INSTALL_REFERRER broadcast is.
                    new InstallReceiver().onReceive(activity, new Intent().putExtra("referrer", referrerUrl));
                }
                // Ends the connection whether or not a referrer was read.
                activity.referrerClient.endConnection();
                break;
            case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // API not available on the current Play Store app.
                Log.e(logTag, "onInstallReferrerSetupFinished: API not available on the current Play Store app");
                break;
            case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // Connection couldn't be established.
                Log.e(logTag, "onInstallReferrerSetupFinished: Connection couldn't be established");
                break;
        }
    }


    @Override
    public void onInstallReferrerServiceDisconnected() {
        Log.e("LoginActivity", "onInstallReferrerServiceDisconnected: disconnected");
    }
}
