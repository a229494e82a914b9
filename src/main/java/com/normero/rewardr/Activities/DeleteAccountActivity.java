package com.normero.rewardr.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.normero.rewardr.R;

import app.offerwall2.DeleteAccountCallback;
import app.util.AppUtils;

/**
 * Delete account: sends the deletion request for the stored user. DeleteAccountCallback shows the
 * answer, and its "Log out" button runs {@link #runDeleteAccount}.
 */
public class DeleteAccountActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.deleteAccount).setOnClickListener(v -> {
            progressDialog.show();
            AppUtils.createApiService(this).requestAccountDeletion(AppUtils.userId).enqueue(new DeleteAccountCallback(this));
        });
    }

    /** Logs out locally once the deletion is requested: the stored session is wiped, as on logout, and login opens. */
    public static void runDeleteAccount(DeleteAccountActivity activity) {
        activity.getSharedPreferences("Humm", MODE_PRIVATE).edit().clear().apply();
        AppUtils.userId = 0;
        AppUtils.uid = null;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
