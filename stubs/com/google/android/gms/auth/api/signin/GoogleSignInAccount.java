// Stand-in for the closed Google Sign-In SDK (play-services-auth): the signed-in Google account.
package com.google.android.gms.auth.api.signin;

/**
 * Holds only email, display name and id in this stub; the Play services class also gives an ID
 * token.
 */
public class GoogleSignInAccount {
    private final String email;
    private final String displayName;
    private final String id;

    GoogleSignInAccount(String email, String displayName, String id) {
        this.email = email;
        this.displayName = displayName;
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{email=" + email + ", displayName=" + displayName + ", id=" + id + "}";
    }
}
