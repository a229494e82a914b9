package app.offerwall2;

import android.util.Log;

import com.normero.rewardr.Activities.MainActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import t2.b;
import t2.d;
import t2.e0;

/**
 * Only logs the outcome and never inspects the response content or the failure cause.
 */
public class UserCountryUpdateCallback implements d<StatusMsgResponse> {
    public UserCountryUpdateCallback(MainActivity caller) {
    }

    @Override
    public void onResponse(b<StatusMsgResponse> call, e0<StatusMsgResponse> response) {
        Log.e("MainActivity", "onResponse: user country updated successfully");
    }

    @Override
    public void onFailure(b<StatusMsgResponse> call, Throwable t) {
        Log.e("MainActivity", "onFailure: failed to update user country");
    }

}
