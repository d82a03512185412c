// Stand-in for the Facebook SDK's CallbackManager, which can't be had here: it hands each
// activity result to whatever registered for its request code (the login manager and the
// dialogs).
package com.facebook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class c0 {

    /** What a login manager or dialog does with its result. */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    /** The factory: c0.a.a() makes a new manager. */
    public static class a {
        public static c0 a() {
            return new c0();
        }
    }

    public void register(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /** Hands on a result; false when nothing registered for its request code. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    /** Hands on a result from the main thread's queue, as a closed screen's result comes back. */
    public void post(final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                a(requestCode, resultCode, data);
            }
        });
    }
}
