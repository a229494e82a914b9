/*
 * Shows the user's bio on the profile screen when the server returns one; this callback only ever
 * makes the label visible and never hides it.
 */
package app.offerwall2;

import android.view.View;

import com.normero.rewardr.Activities.UserProfileActivity;
import com.normero.rewardr.ApiResponses.BioResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BioCallback implements Callback<BioResponse> {

    public final UserProfileActivity activity;

    public BioCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BioResponse> call, Response<BioResponse> response) {
        // A null body, a null bio or an empty bio leaves the label untouched, so it keeps whatever
        // visibility and text it had before.
        if (response.body() != null && response.body().getBio() != null &&
                !response.body().getBio().isEmpty()) {
            activity.bioText.setVisibility(View.VISIBLE);
            activity.bioText.setText(response.body().getBio());
        }
    }

    /**
     * A failed call is ignored, so the bio label stays in its earlier state.
     */
    @Override
    public void onFailure(Call<BioResponse> call, Throwable t) {
    }
}
