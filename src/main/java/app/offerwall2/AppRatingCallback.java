/*
 * Handles the result of the app-rating request by logging only, either the server message on a 200
 * status or a fixed line when the call fails. The activity passed to the constructor is not kept,
 * so the user sees nothing either way.
 */
package app.offerwall2;

import android.util.Log;

import com.normero.rewardr.Activities.RateAppActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppRatingCallback implements Callback<StatusMsgResponse> {

    public AppRatingCallback(RateAppActivity activity) {}

    /**
     * Logs the message only for status 200, while other statuses and a null response.body() stay
     * silent.
     */
    @Override
    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
        if (response.body() != null) {
            if (response.body().getStatus() == 200) {
                Log.e("RateAppActivity", "onResponse: msg: " + response.body().getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        // A failed request only writes this line to the log and changes no UI.
        Log.e("RateAppActivity", "onFailure: App rating request failed");
    }
}
