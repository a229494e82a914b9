package app.offerwall2;

import android.view.View;
import android.widget.Toast;

import com.normero.rewardr.Activities.TransferOptionsActivity;
import com.normero.rewardr.ApiResponses.TransferOptionsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferOptionsCallback implements Callback<TransferOptionsResponse> {
    public final TransferOptionsActivity activity;


    public TransferOptionsCallback(TransferOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TransferOptionsResponse> call,
                           Response<TransferOptionsResponse> response) {
        // Progress is hidden on both paths, and a null response.body() leaves the options container
        // unrevealed.
        activity.hideProgress();
        if (response.body() != null) {
            activity.optionsContainer.setVisibility(View.VISIBLE);
            activity.transferOption = response.body().getOptions();
        }

    }

    @Override
    public void onFailure(Call<TransferOptionsResponse> call, Throwable t) {
        // Only the failure path shows a toast, while a null response.body() stays silent.
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();

        activity.hideProgress();
    }
}
