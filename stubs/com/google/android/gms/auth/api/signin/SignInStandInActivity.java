// Stand-in for the closed Google Sign-In SDK (play-services-auth): the account-picker screen, answering at once from a system property.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Finishes at once. When the Java system property {@value #ACCOUNT_PROPERTY} holds
 * "email|Display Name|id" it saves that account as signed in and finishes with RESULT_OK and the
 * account in its extras; when the property is unset or blank it finishes with RESULT_CANCELED and
 * status code 12501 (cancelled). Needs a manifest entry.
 */
public class SignInStandInActivity extends Activity {

    public static final String ACCOUNT_PROPERTY = "gsignin.account";
    public static final int SIGN_IN_CANCELLED = 12501;

    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_DISPLAY_NAME = "display_name";
    static final String EXTRA_ID = "id";
    static final String EXTRA_STATUS_CODE = "status_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = buildResult(this);
        setResult(data.hasExtra(EXTRA_STATUS_CODE) ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    /**
     * The result Intent the screen finishes with, built from the system property now (tests can
     * call it directly and hand the Intent to onActivityResult).
     */
    public static Intent buildResult(Context context) {
        Intent data = new Intent();
        String value = System.getProperty(ACCOUNT_PROPERTY);
        if (TextUtils.isEmpty(value) || value.trim().isEmpty()) {
            return data.putExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED);
        }
        String[] parts = value.split("\\|", -1);
        String email = parts[0].trim();
        String displayName = parts.length > 1 && !parts[1].trim().isEmpty() ? parts[1].trim() : null;
        String id = parts.length > 2 && !parts[2].trim().isEmpty() ? parts[2].trim() : email;
        GoogleSignIn.saveAccount(context, email, displayName, id);
        return data.putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_DISPLAY_NAME, displayName)
                .putExtra(EXTRA_ID, id);
    }
}
