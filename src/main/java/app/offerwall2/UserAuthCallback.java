/*
 * Handles the user-auth reply in MainActivity: the progress indicator is hidden on every outcome,
 * a 200 status stores the token through MainActivity.storeDeviceId, and other statuses, a null
 * body or a network failure are only logged.
 */
package app.offerwall2;

import android.util.Log;

import com.normero.rewardr.Activities.MainActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAuthCallback implements Callback<StatusMsgResponse> {

    public final MainActivity activity;
    /**
     * The token given at construction, stored only after the server accepts it with status 200.
     */
    public final String token;

    public UserAuthCallback(MainActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
        activity.hideProgress();
        StatusMsgResponse body = response.body();
        if (body != null) {
            if (body.getStatus() == 200) {
                activity.hideProgress();
                MainActivity.storeDeviceId(activity, token);
            } else {
                Log.e("MainActivity", "onResponse: body: " + body);
            }
        } else {
            Log.e("MainActivity", "onResponse: Something went wrong");
        }
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        activity.hideProgress();
        Log.e("MainActivity", "onFailure: Something went wrong");
    }
}
