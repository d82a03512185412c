// Stand-in for the Facebook SDK's AppEventsLogger, which can't be had here: it records each app
// event (name, value to sum, parameters) in logged and prints it.
package com.facebook.d1;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class v {

    /** Every event logged, oldest first, as JSON. */
    public static final List<String> logged = new CopyOnWriteArrayList<String>();

    /** A logger. */
    public static v f(Context context) {
        return new v();
    }

    public void b(String name) {
        log(name, null, null);
    }

    public void c(String name, double valueToSum) {
        log(name, valueToSum, null);
    }

    public void e(String name, Bundle parameters) {
        log(name, null, parameters);
    }

    public void d(String name, double valueToSum, Bundle parameters) {
        log(name, valueToSum, parameters);
    }

    private void log(String name, Double valueToSum, Bundle parameters) {
        try {
            JSONObject event = new JSONObject().put("event", name);
            if (valueToSum != null) {
                event.put("valueToSum", valueToSum.doubleValue());
            }
            if (parameters != null) {
                JSONObject params = new JSONObject();
                for (String key : parameters.keySet()) {
                    params.put(key, String.valueOf(parameters.get(key)));
                }
                event.put("parameters", params);
            }
            // Events only go to logged and standard output here, whereas AppEventsLogger queues
            // them and sends them to Facebook in batches.
            logged.add(event.toString());
            System.out.println("facebook: app event " + event);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
