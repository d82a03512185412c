// Stand-in for the Facebook SDK's GraphRequest, which can't be had here: a GET of a Graph path,
// answered by the stand-in Graph (see Graph) on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class n0 {

    /** Callback: the response. */
    public interface b_2 {
        void onCompleted(q0 response);
    }

    /** GraphJSONObjectCallback: the answer as JSON and the response. */
    public interface d_2 {
        void onCompleted(JSONObject object, q0 response);
    }

    private final u token;
    private final String path;
    private Bundle parameters;
    private final b_2 callback;

    /**
     * The method argument is ignored, unlike the SDK's GraphRequest.
     */
    public n0(u token, String path, Bundle parameters, r0 method, b_2 callback) {
        this.token = token;
        this.path = path;
        this.parameters = parameters;
        this.callback = callback;
    }

    /** A request for a path. */
    public static n0 B(u token, String path, b_2 callback) {
        return new n0(token, path, null, r0.GET, callback);
    }

    /** A request for the user of the token. */
    public static n0 C(u token, final d_2 callback) {
        return new n0(token, "me", null, r0.GET, new b_2() {
            @Override
            public void onCompleted(q0 response) {
                callback.onCompleted(response.c(), response);
            }
        });
    }

    /** Sets the parameters. */
    public void I(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Sends the request; the callback gets the answer on the main thread. */
    public void k() {
        // Unlike executeAsync, this returns no task to wait on or cancel.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                q0 response;
                try {
                    response = new q0(Graph.answer(token, path, parameters));
                } catch (Exception e) {
                    // A failure throws on the main thread, where the SDK instead reports it
                    // through the response's error.
                    throw new IllegalStateException(e);
                }
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }
}
