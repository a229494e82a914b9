package com.normero.rewardr.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.normero.rewardr.ApiResponses.AppLaunchedResponse;
import com.normero.rewardr.R;

import app.offerwall2.AppVersionCheckCallback;
import app.util.AppUtils;

/**
 * Reports the launch to the server (appLaunched) and, from the reply handled by
 * AppVersionCheckCallback, shows the update dialog or goes on to MainActivity. Started by
 * LauncherActivity and LoginActivity with the int extra "user_id".
 */
public class CheckAppActivity extends AppCompatActivity {

    public static final String APP_VERSION = "2.3.0";

    public View progressBar;
    public Context context;
    public int userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_app);
        context = this;
        progressBar = findViewById(R.id.progressBar);

        userId = getIntent().getIntExtra("user_id", -1);
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // app_type 1 is the Android app, as in the login and sign-up requests.
        AppUtils.createApiService(this).appLaunched(userId, 1, APP_VERSION, androidId)
                .enqueue(new AppVersionCheckCallback(this));
    }

    /**
     * Compares dotted versions part by part as numbers (missing parts count as 0): greater than 0
     * when first is newer than second, 0 when equal, below 0 when older.
     */
    public static int compareVersions(String first, String second) {
        String[] a = String.valueOf(first).split("\\."), b = String.valueOf(second).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int c = Integer.compare(versionPart(a, i), versionPart(b, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(0, Math.min(digits.length(), 9)));
    }

    /**
     * Forced when the reply's force_update_version is newer than this app: only "Update", and the
     * dialog cannot be dismissed. Otherwise "Later" closes it and goes on to the main screen.
     */
    public void showUpdateDialog(AppLaunchedResponse response) {
        boolean forced = compareVersions(response.getForceUpdateVersion(), APP_VERSION) > 0;
        View view = getLayoutInflater().inflate(R.layout.dialog_update, null);
        if (response.getText() != null && !response.getText().isEmpty()) {
            ((TextView) view.findViewById(R.id.update_message)).setText(response.getText());
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(!forced).create();
        View later = view.findViewById(R.id.later_button);
        if (forced) {
            later.setVisibility(View.GONE);
        } else {
            later.setOnClickListener(v -> {
                dialog.dismiss();
                goToMain();
            });
            dialog.setOnCancelListener(d -> goToMain());
        }
        view.findViewById(R.id.update_button).setOnClickListener(v -> openStore());
        dialog.show();
    }

    public void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
        finish();
    }
}
