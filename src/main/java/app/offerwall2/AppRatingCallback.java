package app.offerwall2;

import android.util.Log;

import com.normero.rewardr.Activities.RateAppActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import t2.b;
import t2.d;
import t2.e0;

public class AppRatingCallback implements d<StatusMsgResponse> {

    public AppRatingCallback(RateAppActivity activity) {}

    /**
     * Logs the message only for status 200, while other statuses and a null response.b stay
     * silent.
     */
    @Override
    public void onResponse(b<StatusMsgResponse> call, e0<StatusMsgResponse> response) {
        if (response.b != null) {
            if (response.b.getStatus() == 200) {
                Log.e("RateAppActivity", "onResponse: msg: " + response.b.getMessage());
            }
        }
    }

    @Override
    public void onFailure(b<StatusMsgResponse> call, Throwable t) {
        Log.e("RateAppActivity", "onFailure: App rating request failed");
    }
}
