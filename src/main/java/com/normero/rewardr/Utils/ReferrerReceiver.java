/*
 * Handles an incoming broadcast by saving its referrer extra when present, then passes the same
 * intent on to InstallReceiver.
 */
package com.normero.rewardr.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.AppUtils;

import app.offerwall.InstallReceiver;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        Log.d("ReferrerReceiver", "onReceive: referrer: " + referrer);
        if (referrer != null) {
            AppUtils.saveReferrer(context, referrer);
        }
        // Runs even when referrer is null, so the forward never depends on the extra.
        new InstallReceiver().onReceive(context, intent);
    }
}
