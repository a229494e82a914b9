// Stand-in for the closed Google Sign-In SDK (play-services-auth): the client giving the sign-in Intent and signing out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** An Intent for SignInStandInActivity, which answers at once (see there). */
    public Intent getSignInIntent() {
        return new Intent(context, SignInStandInActivity.class);
    }

    /** Forgets the saved account. */
    public Task<Void> signOut() {
        GoogleSignIn.clearAccount(context);
        return Tasks.forResult(null);
    }

    /** Forgets the saved account. */
    public Task<Void> revokeAccess() {
        GoogleSignIn.clearAccount(context);
        return Tasks.forResult(null);
    }
}
