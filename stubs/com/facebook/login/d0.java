// Stand-in for the Facebook SDK's LoginManager, which can't be had here. No login screen is
// shown: the user of the stand-in's file (see com.facebook.Graph) signs in at once and grants the
// permissions asked for, and the answer reaches the callback manager as the screen's result would.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.Graph;
import com.facebook.c0;
import com.facebook.e0;
import com.facebook.g0;
import com.facebook.u;
import com.facebook.u0;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class d0 {

    static final int REQUEST_CODE = 0xface;

    private static d0 instance;

    private c0 callbackManager;
    private y behavior = y.NATIVE_WITH_FALLBACK;

    /** The login manager. */
    public static synchronized d0 g() {
        if (instance == null) {
            instance = new d0();
        }
        return instance;
    }

    /** Registers the callback for the logins that follow. */
    public void q(c0 manager, final e0<f0> callback) {
        callbackManager = manager;
        manager.register(REQUEST_CODE, new c0.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra("access_token") == null) {
                    callback.onError(new g0("Login attempt failed."));
                } else {
                    List<String> granted = data.getStringArrayListExtra("permissions");
                    u token = new u(data.getStringExtra("access_token"), data.getStringExtra("user_id"), new HashSet<String>(granted));
                    u.setCurrent(token);
                    JSONObject user = Graph.user();
                    u0.setCurrent(new u0(user.optString("id"), user.optString("name"),
                            Uri.parse(user.optString("link")), Uri.parse(user.optString("picture"))));
                    callback.onSuccess(new f0(token));
                }
            }
        });
    }

    /** Sets the login behavior. */
    public void u(y behavior) {
        // The behavior is only stored and printed here, whereas LoginManager uses it to choose
        // between the Facebook app and a web dialog.
        this.behavior = behavior;
    }

    /** Logs in asking for these read permissions. */
    public void l(Activity activity, Collection<String> permissions) {
        Intent answer = new Intent();
        // The activity is ignored and the token is made up from random ids, whereas LoginManager
        // launches its screen from the activity and gets the token from Facebook.
        answer.putExtra("access_token", "EAA" + Graph.newId() + Graph.newId());
        answer.putExtra("user_id", Graph.user().optString("id"));
        answer.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        System.out.println("facebook: " + Graph.user().optString("name") + " signs in (" + behavior + ") granting " + permissions);
        if (callbackManager != null) {
            callbackManager.post(REQUEST_CODE, Activity.RESULT_OK, answer);
        }
    }

    /** Logs out: no current token or profile. */
    public void m() {
        u.setCurrent(null);
        u0.setCurrent(null);
    }
}
