/*
 * Screens call showProgress before a backend request and hideProgress when its callback runs. The
 * dialog cannot be cancelled, so every outcome has to hide it.
 */
package com.normero.rewardr.Activities;

import android.app.Dialog;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normero.rewardr.R;

/**
 * Base of the screens that wait on the backend: a modal progress dialog and a toast helper.
 */
public class BaseActivity extends AppCompatActivity {
    public Dialog progressDialog;

    public void showProgress() {
        // The dialog is built once on first use and reused for later requests.
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(R.layout.layout_progress);
            progressDialog.setCancelable(false);
        }
        // Showing a dialog on an activity that is finishing is skipped.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when no dialog exists or it is already hidden, so callbacks may call this
        // every time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
