/*
 * Decides where app start goes after the version-check request on CheckAppActivity. The progress
 * bar is hidden first. A body whose account flag is set shows an ERROR dialog with the server's
 * text and stays on this screen. Otherwise the server's version is compared with the built-in
 * APP_VERSION, and the user is either offered an update or sent on to the main screen. A failed
 * call shows the failure toast and does not navigate.
 */
package app.offerwall2;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.normero.rewardr.Activities.CheckAppActivity;
import com.normero.rewardr.ApiResponses.AppLaunchedResponse;
import com.normero.rewardr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppVersionCheckCallback implements Callback<AppLaunchedResponse> {
    public final CheckAppActivity activity;


    public AppVersionCheckCallback(CheckAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AppLaunchedResponse> call,
                           Response<AppLaunchedResponse> response) {
        Log.e("CheckAppActivity", "onResponse: checkAppVersion request successful");
        // The progress bar is hidden on any response, even when response.body() is null and nothing
        // follows.
        activity.progressBar.setVisibility(View.GONE);
        if (response.body() != null) {

            AppLaunchedResponse appLaunchedResponse = response.body();

            // The account flag is checked before the versions, so it stops navigation even when an
            // update is available.
            if (appLaunchedResponse.getAccount()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setMessage(appLaunchedResponse.getText());
                builder.setTitle("ERROR");
                // The OK button uses the shared DismissOnClickListener, which only closes the
                // dialog and leaves the user on this screen.
                builder.setPositiveButton("OK", DismissOnClickListener.INSTANCE);
                builder.show();
            } else {
                // A newer version on the server asks for an update
                if (CheckAppActivity.compareVersions(appLaunchedResponse.getAppVer(), CheckAppActivity.APP_VERSION) > 0) {
                    activity.showUpdateDialog(appLaunchedResponse);
                } else {
                    activity.goToMain();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<AppLaunchedResponse> call, Throwable t) {
        // No navigation happens on failure; the progress bar is hidden and the failure shown.
        Log.e("CheckAppActivity", "onFailure: checkAppVersion api call failed.");
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.api_failure_text, Toast.LENGTH_LONG).show();
    }
}
