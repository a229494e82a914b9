package app.offerwall2;

import android.view.View;
import android.widget.Toast;

import com.normero.rewardr.Activities.TransferOptionsActivity;
import com.normero.rewardr.ApiResponses.TransferOptionsResponse;

import t2.b;
import t2.d;
import t2.e0;

public class TransferOptionsCallback implements d<TransferOptionsResponse> {
    public final TransferOptionsActivity activity;


    public TransferOptionsCallback(TransferOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(b<TransferOptionsResponse> call,
                           e0<TransferOptionsResponse> response) {
        // Progress is hidden on both paths, and a null response.b leaves the options container
        // unrevealed.
        activity.hideProgress();
        if (response.b != null) {
            activity.optionsContainer.setVisibility(View.VISIBLE);
            activity.transferOption = response.b.getOptions();
        }

    }

    @Override
    public void onFailure(b<TransferOptionsResponse> call, Throwable t) {
        // Only the failure path shows a toast, while a null response.b stays silent.
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();

        activity.hideProgress();
    }
}
