package app.offerwall2;

import com.normero.rewardr.Activities.SettingsActivity;
import com.normero.rewardr.ApiResponses.User;
import com.normero.rewardr.ApiResponses.UserDetailsRes;

import t2.b;
import t2.d;
import t2.e0;

public class UserDetailsCallback implements d<UserDetailsRes> {
    public final SettingsActivity activity;

    public UserDetailsCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(b<UserDetailsRes> call,
                           e0<UserDetailsRes> response) {
        activity.progressDialog.dismiss();
        // Nothing is saved or shown when response.b or its user is null.
        if (response.b != null) {
            User user = response.b.getUser();

            if (user != null) {
                // Saved locally before the edit dialog opens, so both hold the same server values.
                SettingsActivity.saveUserDetails(activity, user.getFirstName(), user.getLastName(), user.getAppId(), user.getEmail(), user.getDescription());
                activity.showEditUserDialog(user.getFirstName(), user.getLastName(), user.getAppId(), user.getEmail(), user.getDescription());
            }
        }
    }

    @Override
    public void onFailure(b<UserDetailsRes> call, Throwable t) {
    }
}
