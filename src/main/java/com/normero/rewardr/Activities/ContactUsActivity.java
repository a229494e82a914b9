/*
 * Checks the trimmed subject, then the message, and stops at the first empty one with a toast. It
 * then shows BaseActivity's progress indicator and submits the report for the stored user. On
 * every reply or failure the anonymous callback hides the progress and shows a result dialog that
 * cannot be cancelled. Only a parsed body with status 200 counts as success, and only a success
 * closes the screen on OK.
 */
package com.normero.rewardr.Activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.R;

import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact form: a subject and a message, sent to the server as a "contactUs" report of the stored
 * user. Started from the login screen, the dashboard's VPN dialog and the settings screen.
 */
public class ContactUsActivity extends BaseActivity {

    public EditText subjectInput, messageInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        subjectInput = findViewById(R.id.subject);
        messageInput = findViewById(R.id.message);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.send_button).setOnClickListener(v -> send());
    }

    public void send() {
        String subject = subjectInput.getText().toString().trim();
        String message = messageInput.getText().toString().trim();
        // Both values are trimmed first, so input made only of whitespace counts as empty. The
        // subject is checked before the message, so at most one toast shows.
        if (subject.isEmpty()) {
            showToast("Please enter a subject");
            return;
        }
        if (message.isEmpty()) {
            showToast("Please enter your message");
            return;
        }
        showProgress();
        // In this call the message comes before the subject, after the user id, the report kind
        // and 0.
        AppUtils.createApiService(this)
                .submitReport(AppUtils.getUserId(this), "contactUs", 0, message, subject)
                .enqueue(new Callback<StatusMsgResponse>() {
                    @Override
                    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
                        hideProgress();
                        StatusMsgResponse body = response.body();
                        // Success needs both a parsed body and a status of exactly 200. With no
                        // parsed body the generic failure text shows. A parsed reply with any
                        // other status shows the server's own message.
                        if (body != null && body.getStatus() == 200) {
                            showResult("SUCCESS", body.getMessage(), true);
                        } else {
                            showResult("FAILURE", body != null ? body.getMessage() : getString(R.string.api_failure_text), false);
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
                        // A network or conversion failure gets the same generic text as a missing
                        // body, and the screen stays open so the user can send again.
                        hideProgress();
                        showResult("ERROR", getString(R.string.api_failure_text), false);
                    }
                });
    }

    /** OK closes the dialog, and after a sent message the screen too. */
    public void showResult(String title, String message, boolean close) {
        // Because the dialog cannot be cancelled, OK is the only way out, so the finish() after a
        // success always runs.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    if (close) finish();
                })
                .show();
    }
}
