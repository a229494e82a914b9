package com.normero.rewardr.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.AppUtils;

// TEMPORARY: app.offerwall.InstallReceiver (ayeT install tracking) does not compile yet (it needs
// sdk.helpers.SdkUtils.callApi); restore the import and the forward below when it joins the build.
// import app.offerwall.InstallReceiver;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        Log.d("ReferrerReceiver", "onReceive: referrer: " + referrer);
        if (referrer != null) {
            AppUtils.saveReferrer(context, referrer);
        }
        // new InstallReceiver().onReceive(context, intent);
    }
}
