/*
 * Handles the user-details fetch on SettingsActivity, dismissing the progress dialog first. A
 * returned user's names, app ID, email and description are saved locally and then used to open the
 * edit dialog prefilled. A failed call only dismisses the progress dialog.
 */
package app.offerwall2;

import com.normero.rewardr.Activities.SettingsActivity;
import com.normero.rewardr.ApiResponses.User;
import com.normero.rewardr.ApiResponses.UserDetailsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDetailsCallback implements Callback<UserDetailsRes> {
    public final SettingsActivity activity;

    public UserDetailsCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserDetailsRes> call,
                           Response<UserDetailsRes> response) {
        activity.progressDialog.dismiss();
        // Nothing is saved or shown when response.body() or its user is null.
        if (response.body() != null) {
            User user = response.body().getUser();

            if (user != null) {
                // The details are stored first, so the saved copy is refreshed whether or not the
                // edit dialog is then used.
                SettingsActivity.saveUserDetails(activity, user.getFirstName(), user.getLastName(), user.getAppId(), user.getEmail(), user.getDescription());
                activity.showEditUserDialog(user.getFirstName(), user.getLastName(), user.getAppId(), user.getEmail(), user.getDescription());
            }
        }
    }

    @Override
    public void onFailure(Call<UserDetailsRes> call, Throwable t) {
        activity.progressDialog.dismiss();
    }
}
