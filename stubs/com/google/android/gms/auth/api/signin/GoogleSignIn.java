// Stand-in for Google Sign-In's GoogleSignIn, which can't be had here: the sign-in client, the
// account read back from the sign-in screen's answer, and the last account signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /**
     * Kept only in memory, while GoogleSignIn persists the last account across app restarts.
     */
    private static GoogleSignInAccount last;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** The account in the sign-in screen's answer; 12501 when it was left without one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Tasks.forException(new ApiException(12501, "Sign in cancelled"));
        }
        last = new GoogleSignInAccount(data);
        return Tasks.forResult(last);
    }

    /** The account signed in last, null after a sign-out. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return last;
    }

    static void signOut() {
        last = null;
    }
}
