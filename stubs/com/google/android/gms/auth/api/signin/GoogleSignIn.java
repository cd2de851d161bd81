// Stand-in for Play services' GoogleSignIn: the signed-in account is kept in the app's preferences
// file "gms_signin". The sign-in screen is an Intent with action ACTION_SIGN_IN; a test answers it
// with an Intent carrying EXTRA_DISPLAY_NAME and/or EXTRA_EMAIL.
package com.google.android.gms.auth.api.signin;

import android.content.*;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.*;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_DISPLAY_NAME = "display_name", EXTRA_EMAIL = "email";
    static final int SIGN_IN_REQUIRED = 4; // status code of a failed sign-in
    private static Context app; // of the last client made: where the screen's answer is kept

    private GoogleSignIn() {}

    /**
     * Options are ignored here; Play services builds the client from them.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(app = context.getApplicationContext());
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences p = context.getSharedPreferences("gms_signin", Context.MODE_PRIVATE);
        String name = p.getString(EXTRA_DISPLAY_NAME, null), email = p.getString(EXTRA_EMAIL, null);
        return name == null && email == null ? null : new GoogleSignInAccount(name, email);
    }

    /** The account the screen's answer carries, kept; fails with status 4 when there is none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_DISPLAY_NAME);
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (name == null && email == null) return Tasks.forException(new ApiException(SIGN_IN_REQUIRED));
        keep(app, name, email);
        return Tasks.forResult(new GoogleSignInAccount(name, email));
    }

    static void keep(Context context, String name, String email) { // nulls: signed out
        context.getSharedPreferences("gms_signin", Context.MODE_PRIVATE).edit()
                .putString(EXTRA_DISPLAY_NAME, name).putString(EXTRA_EMAIL, email).commit();
    }
}
