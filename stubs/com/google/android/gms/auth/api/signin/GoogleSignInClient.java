// Stand-in for Google Sign-In's GoogleSignInClient, which can't be had here: the sign-in intent
// (for the stand-in account screen, AccountChooserActivity), sign-out and revoking access.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(context, AccountChooserActivity.class);
        intent.putStringArrayListExtra("scopes", options.scopes);
        intent.putExtra("serverClientId", options.serverClientId);
        return intent;
    }

    /** Signs out. */
    public Task<Void> t() {
        GoogleSignIn.signOut();
        return Tasks.forResult(null);
    }

    /** Revokes the access granted, which also signs out. */
    public Task<Void> s() {
        // Only signs out here, while revokeAccess also drops the granted scopes, so the next
        // sign-in asks for consent again.
        GoogleSignIn.signOut();
        return Tasks.forResult(null);
    }
}
