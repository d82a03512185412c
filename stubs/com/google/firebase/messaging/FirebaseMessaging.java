// Stand-in for Firebase Messaging's FirebaseMessaging (getInstance is f, setAutoInitEnabled is A,
// getToken is i): makes this install's registration token once and keeps it, and hands each new
// token to the app's messaging service, as Firebase does.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;

public class FirebaseMessaging {

    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private static FirebaseMessaging instance;

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** The instance of this process's application, which Firebase knows from the start. */
    public static synchronized FirebaseMessaging f() {
        Context app = ActivityThread.currentApplication();
        if (instance == null || instance.context != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** Turned on, it makes the token at once if there is none yet. */
    public void A(boolean enabled) {
        // Passing false does nothing here, whereas Firebase keeps the setting and stops making
        // tokens on its own.
        if (enabled) {
            token();
        }
    }

    public Task<String> i() {
        Task<String> task = new Task<>();
        // This always succeeds here. In Firebase the token comes from its server, and the task can
        // fail.
        task.complete(token(), null);
        return task;
    }

    /** The install's token, made and handed to the messaging service the first time. */
    private synchronized String token() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        if (token.isEmpty()) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            prefs.edit().putString("token", token).commit();
            Intent intent = new Intent(ACTION_NEW_TOKEN);
            intent.putExtra("token", token);
            FirebaseMessagingService.deliver(context, intent);
        }
        return token;
    }
}
