// Stand-in for Firebase Messaging's FirebaseMessagingService: the service that is handed each
// push message and each new token, one at a time on Firebase's worker thread. deliver() does the
// system's part: it finds the service the app declares for MESSAGING_EVENT, creates it, hands it
// the intent and destroys it when done.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Firebase-Messaging-Intent-Handle");
        t.setDaemon(true);
        return t;
    });

    public void onMessageReceived(s0 message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands a push message to the app as Firebase does when one arrives: a notification with its
     * title and body (both may be null), and its data pairs.
     */
    public static void deliver(Context context, String title, String body, Map<String, String> data) {
        Intent intent = new Intent(ACTION_MESSAGING_EVENT);
        if (title != null) {
            intent.putExtra(s0.TITLE, title);
        }
        if (body != null) {
            intent.putExtra(s0.BODY, body);
        }
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        deliver(context, intent);
    }

    static void deliver(Context context, final Intent intent) {
        final Context app = context.getApplicationContext();
        Intent find = new Intent(ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(find, 0);
        if (found == null || found.isEmpty()) {
            Log.w("FirebaseMessaging", "no service declared for " + ACTION_MESSAGING_EVENT + "; dropped " + intent.getAction());
            return;
        }
        final ServiceInfo info = found.get(0).serviceInfo;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            final FirebaseMessagingService service;
            try {
                service = (FirebaseMessagingService) Class.forName(info.name).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e("FirebaseMessaging", "cannot create " + info.name, e);
                return;
            }
            service.attachBaseContext(app);
            // A fresh service is created and destroyed for each intent here, whereas Android may
            // keep one instance running across several.
            service.onCreate();
            worker.execute(() -> {
                try {
                    if (FirebaseMessaging.ACTION_NEW_TOKEN.equals(intent.getAction())) {
                        service.onNewToken(intent.getStringExtra("token"));
                    } else {
                        // Every message reaches onMessageReceived here. Firebase itself shows a
                        // notification message while the app is in the background, instead of
                        // calling this.
                        service.onMessageReceived(new s0(intent.getExtras()));
                    }
                } finally {
                    main.post(service::onDestroy);
                }
            });
        });
    }
}
