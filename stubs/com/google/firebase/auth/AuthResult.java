// Stand-in for the closed Firebase Auth SDK: the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
