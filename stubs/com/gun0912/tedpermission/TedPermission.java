// Stand-in for TedPermission (not served): a builder that asks for runtime permissions and reports the answer.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code TedPermission.with(context).setPermissionListener(l).setDeniedMessage(m).setPermissions(p...).check()}.
 * When every permission is already held the listener hears onPermissionGranted at once; otherwise
 * the transparent {@link PermissionRequestActivity} (needs a manifest entry) asks the user and reports.
 */
public final class TedPermission {

    private TedPermission() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PermissionListener listener;
        private CharSequence deniedMessage;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /** Shown to the user when a permission is refused. */
        public Builder setDeniedMessage(CharSequence deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (listener != null) listener.onPermissionGranted();
                return;
            }
            PermissionRequestActivity.pendingListener = listener;
            Intent intent = new Intent(context, PermissionRequestActivity.class)
                    .putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                    .putExtra(PermissionRequestActivity.EXTRA_DENIED_MESSAGE, deniedMessage);
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
