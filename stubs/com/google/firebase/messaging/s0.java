// Stand-in for Firebase Messaging's RemoteMessage (obfuscated s0; getData is s1, getNotification
// is t1): one push as it arrived, its data pairs and, when it has one, its notification.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class s0 {

    static final String TITLE = "gcm.notification.title";
    static final String BODY = "gcm.notification.body";

    private final Bundle extras;

    s0(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    /** The data pairs: every extra but the notification's own. */
    public Map<String, String> s1() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            // Only keys starting with "gcm." are left out here. Firebase also leaves out its other
            // reserved keys, such as "from" and those starting with "google.".
            if (!key.startsWith("gcm.") && extras.get(key) instanceof String) {
                data.put(key, extras.getString(key));
            }
        }
        return data;
    }

    /** The notification, or null for a data-only message. */
    public Notification t1() {
        if (!extras.containsKey(TITLE) && !extras.containsKey(BODY)) {
            return null;
        }
        return new Notification(extras.getString(TITLE), extras.getString(BODY));
    }

    /** A message's notification: a() is its body, c() its title. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String a() {
            return body;
        }

        public String c() {
            return title;
        }
    }
}
