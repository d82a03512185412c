// Stand-in for AppsFlyer's AppsFlyerLib: keeps the dev key, the customer user id and the uninstall
// token, and records (and logs) each event it is sent, answering the request listener: an event
// is taken once the SDK has been started with a dev key.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private boolean debugLog;
    private String devKey;
    private boolean started;
    private String uninstallToken;
    private final List<String> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /** No caller passes a conversion listener. */
    public void init(String devKey, Object conversionListener, Context context) {
        // The listener argument is ignored in this stub, whereas AppsFlyer's init passes
        // conversion data to an AppsFlyerConversionListener.
        this.devKey = devKey;
        if (debugLog) {
            Log.d(TAG, "init with dev key " + devKey);
        }
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set("AppUserId", id);
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (devKey == null || devKey.isEmpty()) {
            listener.onError(400, "dev key is missing");
            return;
        }
        this.devKey = devKey;
        started = true;
        Log.i(TAG, "start as " + AppsFlyerProperties.getInstance().getString("AppUserId"));
        listener.onSuccess();
    }

    public synchronized void logEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
        if (!started) {
            listener.onError(400, "not started");
            return;
        }
        String event = name + " " + (values == null ? "{}" : new TreeMap<>(values));
        // Events only go to this list and the log in this stub, whereas AppsFlyer sends them to
        // its servers.
        events.add(event);
        Log.i(TAG, "logEvent " + event + " for " + AppsFlyerProperties.getInstance().getString("AppUserId"));
        listener.onSuccess();
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
        if (debugLog) {
            Log.d(TAG, "uninstall token " + token);
        }
    }
}
