/*
 * Logs the result of the user-country update under the MainActivity tag; the activity passed in is
 * dropped, and no UI changes either way.
 */
package app.offerwall2;

import android.util.Log;

import com.normero.rewardr.Activities.MainActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCountryUpdateCallback implements Callback<StatusMsgResponse> {
    public UserCountryUpdateCallback(MainActivity caller) {
    }

    @Override
    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
        // Neither the body nor the status is read, and Retrofit calls onResponse for any HTTP
        // reply.
        Log.e("MainActivity", "onResponse: user country updated successfully");
    }

    @Override
    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
        Log.e("MainActivity", "onFailure: failed to update user country");
    }

}
