// Stand-in for Google Play services' GoogleSignInOptions: what sign-in asks for (email, scopes).
// The stand-in's sign-in screen answers with the account a test gives it, so options change nothing.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {}

        public Builder requestEmail() { return this; }
        public Builder requestScopes(Scope scope, Scope... more) { return this; }
        public GoogleSignInOptions build() { return new GoogleSignInOptions(); }
    }
}
