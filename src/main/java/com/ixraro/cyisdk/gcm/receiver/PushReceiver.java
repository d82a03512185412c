/*
 * Forwards each received broadcast to the callback registered through setReceiverCallback,
 * repackaged as a JSON string holding the intent's "msg" and "title" extras. The callback is a
 * single static slot shared by every instance, so a new registration replaces the old one.
 * Broadcasts that arrive before any registration are dropped.
 */
package com.ixraro.cyisdk.gcm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraro.cyisdk.core.callback.ISDKStringCallback;
import com.ixraro.cyisdk.core.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    private static ISDKStringCallback gcmCallback;

    private static PushReceiver instance = new PushReceiver();

    public static PushReceiver getInstance() {
        if (instance == null) {
            synchronized (PushReceiver.class) {
                if (instance == null) {
                    instance = new PushReceiver();
                }
            }
        }
        return instance;
    }

    public static void setReceiverCallback(ISDKStringCallback callback) {
        gcmCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("PushReceiver send msg to app");
        if (gcmCallback != null) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("msg", intent.getStringExtra("msg"));
                msg.put("title", intent.getStringExtra("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            gcmCallback.finish(msg.toString());
        }
    }
}
