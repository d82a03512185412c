// Stand-in for Firebase Analytics' FirebaseAnalytics (setAnalyticsCollectionEnabled is b, logEvent
// is a): logs each event with its parameters while collection is on.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Context context;
    private boolean collectionEnabled = true;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void b(boolean enabled) {
        // The setting is kept only in memory here, so each new process starts collecting again.
        // Firebase keeps it across app runs.
        collectionEnabled = enabled;
    }

    public void a(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + values);
    }
}
