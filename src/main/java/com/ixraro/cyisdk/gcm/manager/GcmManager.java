/*
 * Entry point for the push module. It routes token requests through GcmTokenHelper, delivers each
 * result to a single pending callback, and registers the app's message callback with PushReceiver.
 * mTokenCallback holds at most one waiting requester; handleTokenCallback answers it once and
 * clears it. Because of that, a result coming from getToken or from GcmTokenHelper.updateToken
 * reaches whichever requester registered last.
 */
package com.ixraro.cyisdk.gcm.manager;

import android.content.Context;
import android.util.Log;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.callback.ISDKStringCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.gcm.helper.GcmTokenHelper;
import com.ixraro.cyisdk.gcm.receiver.PushReceiver;
import com.ixraro.cyisdk.gcm.service.FirebaseTokenRegistration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class GcmManager {
    private static GcmManager instance = new GcmManager();
    public static boolean isInit = false;

    private static PushReceiver pushReceiver;
    public static boolean isActive;
    public ISDKCallback<String> mTokenCallback;

    public static GcmManager getInstance() {
        if (instance == null) {
            synchronized (GcmManager.class) {
                if (instance == null) {
                    instance = new GcmManager();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites any earlier pending callback, so an earlier caller whose result has not yet
     * arrived is never answered.
     */
    public void getToken(Context context, final ISDKCallback<String> callback) {
        mTokenCallback = callback;
        GcmTokenHelper.getToken(context, new ISDKCallback<String>() {
            @Override
            public void onError(ISDKException err) {
                LogUtil.d("GcmManager " + err.toString());
                handleTokenCallback(false, "", err);
            }

            @Override
            public void onSuccess(String token) {
                handleTokenCallback(true , token, null);
            }
        });
    }

    /**
     * The lock and clearing together mean that when getToken and updateToken both produce results,
     * only the first is delivered. A result that arrives with nobody waiting is dropped.
     */
    public void handleTokenCallback(boolean success, String token, ISDKException err) {
        synchronized (GcmManager.this) {
            if (mTokenCallback != null) {
                if (success) {
                    mTokenCallback.onSuccess(token);
                } else {
                    mTokenCallback.onError(err);
                }
                mTokenCallback = null;
            }
        }
    }

    /**
     * Stores the message callback in PushReceiver's static slot before anything else runs.
     */
    public void init(Context context, ISDKStringCallback<String> callback) {
        isInit = true;
        PushReceiver.setReceiverCallback(callback);
        FirebaseTokenRegistration.replyServer(context);
    }

    /**
     * GcmTokenHelper.getToken is given a null callback, so any result is only cached or sent. With
     * the flag false and an empty cache, that call returns without contacting Firebase; with a
     * token cached, it just marks the flag active.
     */
    public void initFirebabe(Context context) {
        FirebaseMessaging.f().A(true);
        FirebaseAnalytics.getInstance(context).b(true);

        LogUtil.d("Firebase GcmManager initFirebabe");

        if (!GcmTokenHelper.getActiveStatus(context)) {
            GcmTokenHelper.getToken(context, null);
        }
    }

    /**
     * Only clears isInit; the message callback stays registered in PushReceiver.
     */
    public void onDestory(Context context) {
        try {
            isInit = false;
        } catch (IllegalArgumentException e) {
            Log.d("GCM", "onDestory pushReceiver exception");
        }
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

}
