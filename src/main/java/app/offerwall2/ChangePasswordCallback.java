package app.offerwall2;

import com.normero.rewardr.Activities.ChangePasswordActivity;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.R;

import t2.b;
import t2.d;
import t2.e0;

public class ChangePasswordCallback implements d<StatusMsgResponse> {

    public final ChangePasswordActivity activity;

    public ChangePasswordCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(b<StatusMsgResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        // A network failure shows the generic API failure text, not a server message.
        activity.showAlert("ERROR", activity.getString(R.string.api_failure_text));
    }

    @Override
    public void onResponse(b<StatusMsgResponse> call, e0<StatusMsgResponse> response) {
        activity.progressDialog.dismiss();
        if (response.b != null) {
            if (response.b.getStatus() == 200) {
                activity.showAlert("SUCCESS", response.b.getMessage());
            } else {
                activity.showAlert("FAILURE", response.b.getMessage());
            }
        }
    }
}
