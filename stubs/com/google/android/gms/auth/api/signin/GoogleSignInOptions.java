// Stand-in for Google Sign-In's GoogleSignInOptions, which can't be had here: what a sign-in asks
// for (scopes, and the server client id an id token is made for).
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;

public class GoogleSignInOptions {

    /** The default sign-in: the user's id and basic profile. */
    public static final GoogleSignInOptions v = new Builder().e("openid").e("profile").build();

    final ArrayList<String> scopes;
    final String serverClientId;

    private GoogleSignInOptions(ArrayList<String> scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private final ArrayList<String> scopes = new ArrayList<String>();
        private String serverClientId;

        /**
         * Private here, while GoogleSignInOptions.Builder has a public no-argument constructor.
         */
        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            serverClientId = options.serverClientId;
        }

        private Builder e(String scope) {
            if (!scopes.contains(scope)) {
                scopes.add(scope);
            }
            return this;
        }

        /** Asks for the email. */
        public Builder b() {
            return e("email");
        }

        /** Asks for the profile. */
        public Builder c() {
            return e("profile");
        }

        /** Asks for an id token for this server client id. */
        public Builder d(String serverClientId) {
            // Silently overwrites an earlier id, while the real requestIdToken rejects a second,
            // different server client id.
            this.serverClientId = serverClientId;
            return this;
        }

        /** Asks for a scope. */
        public Builder f(String scope) {
            return e(scope);
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<String>(scopes), serverClientId);
        }
    }
}
