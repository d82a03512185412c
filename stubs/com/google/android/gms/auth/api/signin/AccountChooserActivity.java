// Stand-in for Google's sign-in screen, which can't be had here: it answers at once with the
// account of user.json beside this file, with the email and profile only when asked for and an id
// token when a server client id is given.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.UUID;

public class AccountChooserActivity extends Activity {

    private static final String FILE = "stubs/com/google/android/gms/auth/api/signin/user.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject user;
        try {
            user = new JSONObject(new String(Files.readAllBytes(Paths.get(FILE)), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("can't read " + FILE, e);
        }
        ArrayList<String> scopes = getIntent().getStringArrayListExtra("scopes");
        String serverClientId = getIntent().getStringExtra("serverClientId");
        Intent answer = new Intent();
        // The id is always returned, while GoogleSignInAccount's id is null unless the options
        // requested it.
        answer.putExtra("id", user.optString("id"));
        if (scopes != null && scopes.contains("email")) {
            answer.putExtra("email", user.optString("email"));
        }
        if (scopes != null && scopes.contains("profile")) {
            answer.putExtra("displayName", user.optString("displayName"));
            answer.putExtra("photoUrl", user.optString("photoUrl"));
        }
        if (serverClientId != null) {
            // A plain string, not the signed JWT Google issues, so a server cannot verify it.
            answer.putExtra("idToken", "id-token-for-" + serverClientId + "-" + UUID.randomUUID());
        }
        System.out.println("google: " + user.optString("displayName") + " signs in granting " + scopes);
        setResult(RESULT_OK, answer);
        finish();
    }
}
