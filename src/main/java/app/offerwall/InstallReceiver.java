/*
 * Reacts to each broadcast it receives by starting an InstallTrackingTask for that intent on a
 * background thread.
 */
package app.offerwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
	    new InstallTrackingTask(context, intent).execute();
    }
}
