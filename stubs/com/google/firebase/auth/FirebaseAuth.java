// Stand-in for the closed Firebase Auth SDK: sign-in with a phone credential of the PhoneAuthProvider stand-in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Succeeds for a stand-in verification id with the stand-in code, and signs that number in. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String id = credential.verificationId;
        if (id == null || !id.startsWith("stand-in:") || !PhoneAuthProvider.STAND_IN_CODE.equals(credential.smsCode)) {
            return Tasks.forException(new FirebaseException("The verification code is invalid."));
        }
        FirebaseUser user = new FirebaseUser(id.substring("stand-in:".length()));
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
