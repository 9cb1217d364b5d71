// Stand-in for Google sign-in (not the real library): no Google account or server is involved.
// signIn hands back the account chosen for this device without showing any sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Hands back the device's Google account. A run or a test picks the account by writing the keys
 * {@link #KEY_EMAIL} and {@link #KEY_DISPLAY_NAME} into the preferences file {@link #PREFERENCES};
 * without an e-mail there, the fixed sample account is used.
 */
public final class GoogleSignIn {

    public static final String PREFERENCES = "google_sign_in";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_DISPLAY_NAME = "displayName";

    public static final String SAMPLE_EMAIL = "google.user@example.com";
    public static final String SAMPLE_DISPLAY_NAME = "Gina Google";

    private GoogleSignIn() {
    }

    /**
     * Each call issues a new ID token for the account.
     */
    public static GoogleSignInAccount signIn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String email = preferences.getString(KEY_EMAIL, null);
        String displayName;
        if (email == null || email.isEmpty()) {
            email = SAMPLE_EMAIL;
            displayName = SAMPLE_DISPLAY_NAME;
        } else {
            displayName = preferences.getString(KEY_DISPLAY_NAME, null);
        }
        return new GoogleSignInAccount(email, displayName, UUID.randomUUID().toString());
    }
}
