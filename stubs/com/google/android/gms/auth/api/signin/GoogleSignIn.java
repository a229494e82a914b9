// Stand-in for the closed Google Sign-In SDK (play-services-auth): client factory, saved account and sign-in result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The signed-in account is kept in the SharedPreferences file "gsignin_stub" (written by
 * SignInStandInActivity on success, cleared by signOut/revokeAccess).
 */
public final class GoogleSignIn {

    static final String PREFS = "gsignin_stub";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        if (options == null) throw new NullPointerException("null reference");
        return new GoogleSignInClient(activity, options);
    }

    /** The account saved by the last successful sign-in, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String email = prefs.getString(SignInStandInActivity.EXTRA_EMAIL, null);
        String id = prefs.getString(SignInStandInActivity.EXTRA_ID, null);
        if (email == null && id == null) return null;
        return new GoogleSignInAccount(email, prefs.getString(SignInStandInActivity.EXTRA_DISPLAY_NAME, null), id);
    }

    /**
     * Reads the result Intent of the sign-in Activity: a successful Task with the account, or a
     * failed one whose exception is an ApiException (12501, cancelled, when there is no account).
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && (data.hasExtra(SignInStandInActivity.EXTRA_EMAIL) || data.hasExtra(SignInStandInActivity.EXTRA_ID))) {
            return Tasks.forResult(new GoogleSignInAccount(
                    data.getStringExtra(SignInStandInActivity.EXTRA_EMAIL),
                    data.getStringExtra(SignInStandInActivity.EXTRA_DISPLAY_NAME),
                    data.getStringExtra(SignInStandInActivity.EXTRA_ID)));
        }
        int code = data != null
                ? data.getIntExtra(SignInStandInActivity.EXTRA_STATUS_CODE, SignInStandInActivity.SIGN_IN_CANCELLED)
                : SignInStandInActivity.SIGN_IN_CANCELLED;
        return Tasks.forException(new ApiException(new Status(code, "Sign in action cancelled")));
    }

    static void saveAccount(Context context, String email, String displayName, String id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(SignInStandInActivity.EXTRA_EMAIL, email)
                .putString(SignInStandInActivity.EXTRA_DISPLAY_NAME, displayName)
                .putString(SignInStandInActivity.EXTRA_ID, id)
                .commit();
    }

    static void clearAccount(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
