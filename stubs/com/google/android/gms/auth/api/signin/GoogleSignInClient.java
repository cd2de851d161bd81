// Stand-in for Play services' GoogleSignInClient: silent sign-in with the kept account, the sign-in
// screen's Intent, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.*;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.*;

public class GoogleSignInClient {
    private final Context app;

    GoogleSignInClient(Context app) { this.app = app; }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount a = GoogleSignIn.getLastSignedInAccount(app);
        return a != null ? Tasks.forResult(a) : Tasks.forException(new ApiException(GoogleSignIn.SIGN_IN_REQUIRED));
    }

    public Intent getSignInIntent() { return new Intent(GoogleSignIn.ACTION_SIGN_IN); }

    public Task<Void> signOut() {
        GoogleSignIn.keep(app, null, null);
        return Tasks.forResult(null);
    }
}
