// Stand-in for TedPermission (not served): the transparent screen that asks for the permissions and reports the answer.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the permissions in its extras with the Activity permission API, then tells the pending
 * listener: onPermissionGranted when all were granted, otherwise the denied message (if any) is
 * shown and onPermissionDenied gets the refused ones. It then finishes. Manifest entry with a
 * translucent theme.
 */
public class PermissionRequestActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_DENIED_MESSAGE = "denied_message";
    private static final int REQUEST_CODE = 1;

    /** The listener of the latest check(); a listener can't travel in an Intent. */
    static PermissionListener pendingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionListener listener = pendingListener;
        pendingListener = null;
        if (denied.isEmpty() && permissions.length > 0) {
            finish();
            if (listener != null) listener.onPermissionGranted();
            return;
        }
        if (denied.isEmpty()) denied.addAll(java.util.Arrays.asList(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)));
        if (listener != null) listener.onPermissionDenied(denied);
        CharSequence message = getIntent().getCharSequenceExtra(EXTRA_DENIED_MESSAGE);
        if (TextUtils.isEmpty(message)) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Close", (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
