// Stand-in for Twitter Kit's TwitterAuthClient, which can't be had here. No authorize screen is
// shown: the user of the stand-in's file (d/d/e/a/a/user.json) grants access at once, and the
// answer arrives through g() as the screen's result would; the session becomes the active one.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

import d.d.e.a.a.c_2;
import d.d.e.a.a.l;
import d.d.e.a.a.w;
import d.d.e.a.a.x;
import d.d.e.a.a.z;

public class h_2 {

    private static final int REQUEST_CODE = 140;

    private c_2<z> pending;

    /** Authorizes the app for the user. */
    public void a(Activity activity, c_2<z> callback) {
        pending = callback;
        JSONObject user = w.user();
        final Intent answer = new Intent();
        // The token and secret are random here, not issued by Twitter.
        answer.putExtra("tk", user.optLong("id") + "-" + UUID.randomUUID().toString().replace("-", ""));
        answer.putExtra("ts", UUID.randomUUID().toString().replace("-", ""));
        answer.putExtra("user_id", user.optLong("id"));
        answer.putExtra("screen_name", user.optString("screen_name"));
        System.out.println("twitter: @" + user.optString("screen_name") + " authorizes the app");
        // The result is posted back at once, with no screen. Twitter Kit starts an authorize
        // activity and waits for its result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                g(REQUEST_CODE, Activity.RESULT_OK, answer);
            }
        });
    }

    /** The request code of the authorize screen. */
    public int d() {
        return REQUEST_CODE;
    }

    /** Takes the authorize screen's result. */
    public void g(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        c_2<z> callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("tk") != null) {
            z session = new z(data.getStringExtra("tk"), data.getStringExtra("ts"),
                    data.getLongExtra("user_id", 0), data.getStringExtra("screen_name"));
            w.j().k().set(session);
            callback.success(new l<z>(session));
        } else {
            callback.failure(new x("Authorize failed."));
        }
    }
}
