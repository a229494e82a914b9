// Stand-in for TedPermission (not served): the listener told whether the asked permissions were granted.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    /** The permissions the user refused. Callers that only act on a grant need not implement it. */
    default void onPermissionDenied(List<String> deniedPermissions) {
    }
}
