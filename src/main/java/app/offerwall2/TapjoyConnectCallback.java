/*
 * Receives Tapjoy connection results and only writes them to the error log under the MainActivity
 * tag; the MainActivity passed in is not stored.
 */
package app.offerwall2;

import android.util.Log;

import com.normero.rewardr.Activities.MainActivity;
import com.tapjoy.TJConnectListener;

public class TapjoyConnectCallback implements TJConnectListener {

    public TapjoyConnectCallback(MainActivity caller) {
    }

    @Override
    public void onConnectSuccess() {
        Log.e("MainActivity", "onConnectSuccess: Tapjoy connected successfully");
    }

    @Override
    public void onConnectFailure() {
        Log.e("MainActivity", "onConnectSuccess: Tapjoy failed to connect");
    }
}
