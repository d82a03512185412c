// Stand-in for Google Sign-In's GoogleSignInAccount, which can't be had here: the account a
// sign-in answered with.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;
    private final String photoUrl;
    private final String idToken;

    /**
     * No granted scopes, given or family name, or server auth code, unlike GoogleSignInAccount.
     */
    GoogleSignInAccount(Intent data) {
        id = data.getStringExtra("id");
        email = data.getStringExtra("email");
        displayName = data.getStringExtra("displayName");
        photoUrl = data.getStringExtra("photoUrl");
        idToken = data.getStringExtra("idToken");
    }

    /** The user id. */
    public String v1() {
        return id;
    }

    /** The email, null unless asked for. */
    public String s1() {
        return email;
    }

    /** The name, null unless the profile was asked for. */
    public String s() {
        return displayName;
    }

    /** The photo, null unless the profile was asked for. */
    public Uri x1() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /** The id token, null unless asked for. */
    public String w1() {
        return idToken;
    }
}
