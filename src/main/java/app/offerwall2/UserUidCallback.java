/*
 * Copies user details into local storage: when the reply holds a user, its uid is written to the
 * "Humm" shared preferences and AppUtils.loadUserInfo then runs. Failures, null bodies and replies
 * without a user are ignored.
 */
package app.offerwall2;

import android.content.Context;

import com.normero.rewardr.Activities.MainActivity;
import com.normero.rewardr.ApiResponses.User;
import com.normero.rewardr.ApiResponses.UserDetailsRes;

import app.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserUidCallback implements Callback<UserDetailsRes> {

    public final MainActivity activity;

    public UserUidCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserDetailsRes> call, Response<UserDetailsRes> response) {
        if (response.body() != null) {
            User user = response.body().getUser();
            if (user != null) {
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so loadUserInfo on the next line sees the new uid if it reads this same
                // file.
                activity.getSharedPreferences("Humm",
                        Context.MODE_PRIVATE).edit().putString("uid", user.getUid()).apply();
                AppUtils.loadUserInfo(activity);
            }
        }
    }

    @Override
    public void onFailure(Call<UserDetailsRes> call, Throwable t) {
    }
}
