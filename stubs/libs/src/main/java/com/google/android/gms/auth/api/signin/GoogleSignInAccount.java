// Stand-in for Google sign-in (not the real library): the account that GoogleSignIn.signIn hands
// back.
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in Google account: its e-mail, its display name (may be null) and the ID token of this
 * sign-in.
 */
public final class GoogleSignInAccount {

    private final String email;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String email, String displayName, String idToken) {
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}
