/*
 * Reads the three password fields as typed and, only when none is empty, shows a progress dialog
 * and posts them with the in-memory user id through the API service. The reply goes to
 * ChangePasswordCallback, which is given this activity so it can reach the dialog and call
 * showAlert. Nothing here compares the new password with its confirmation: both are sent as
 * entered.
 */
package com.normero.rewardr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.normero.rewardr.R;

import java.util.HashMap;
import java.util.Map;

import app.offerwall2.ChangePasswordCallback;
import app.util.AppUtils;

/**
 * Change password: the current password and the new one twice, sent to the backend, which checks
 * them; ChangePasswordCallback shows its answer.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    public EditText oldPasswordField, newPasswordField, confirmPasswordField;
    /**
     * Created once in onCreate and reused for every submit; it cannot be cancelled, so back
     * presses cannot close it while a request is running.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        oldPasswordField = findViewById(R.id.etOldPassword);
        newPasswordField = findViewById(R.id.etNewPassword);
        confirmPasswordField = findViewById(R.id.etConfirmPassword);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> changePassword());
    }

    public void changePassword() {
        String oldPassword = oldPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        // The text is not trimmed, so a field holding only spaces passes this check. Any empty
        // field stops here, before the dialog shows or a request is made.
        if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            AppUtils.showToast(this, "Please fill all the fields");
            return;
        }
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        // The static in-memory id is sent as its decimal text; for example, 42 becomes "42".
        params.put("user_id", String.valueOf(AppUtils.userId));
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        params.put("confirm_password", confirmPassword);
        // enqueue returns at once; the reply arrives later on ChangePasswordCallback, which holds
        // this activity.
        AppUtils.createApiService(this).changePassword(params).enqueue(new ChangePasswordCallback(this));
    }

    /**
     * Its OK button only dismisses the dialog and leaves the screen open.
     */
    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
