/*
 * Fetches a Firebase push token, caches it under "pushToken" in the app's private
 * "<package>_preferences" SharedPreferences, and posts it with device details to a registration
 * URL. getToken answers from the cache first. When nothing is cached, it asks Firebase only once
 * the "firebase_active" flag is set; otherwise it just reports missing Play services.
 * directGetToken is the single route to Firebase, and its successes go on to sendAndSaveToken,
 * which stores the token and then posts it. updateToken handles a changed token by refetching and
 * reporting through GcmManager's pending callback, and nothing here ever sets the active flag back
 * to false.
 */
package com.ixraro.cyisdk.gcm.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.core.utils.SystemUtils;
import com.ixraro.cyisdk.gcm.manager.GcmManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.apache.http.Header;
import org.json.JSONObject;

public class GcmTokenHelper {
    /**
     * Created when the class loads, so getInstance always finds it set; every member shown is
     * static, so the instance holds no state.
     */
    private static GcmTokenHelper instance = new GcmTokenHelper();

    /**
     * Treats any status other than SUCCESS from GoogleApiAvailability as no push support, and only
     * logs the outcome.
     */
    private static boolean checkPlayServices(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.isUserResolvableError(result);
            LogUtil.d("device is not support gcm");
            return false;
        }
        LogUtil.d("device is support gcm");
        return true;
    }

    /**
     * Reports through the callback asynchronously, after the Firebase task completes. It gives an
     * error when Play services are missing, when the task fails, or when the returned token is
     * empty, so onSuccess only ever receives a non-empty token.
     */
    private static void directGetToken(final Context context, final ISDKCallback<String> callback) {
        if (checkPlayServices(context)) {
            LogUtil.d("Firebase GcmTokenHelper directGetToken");
            FirebaseMessaging.f().i().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        LogUtil.w("Firebase Fetching FCM registration token failed: " + task.getException());
                        callback.onError(new ISDKException(99999, task.getException().getMessage()));
                        return;
                    }
                    String token = task.getResult();
                    LogUtil.d("Firebase getToken: " + token);
                    if (callback != null) {
                        if (!StringUtils.isEmpty(token)) {
                            callback.onSuccess(token);
                        } else {
                            callback.onError(new ISDKException(99999, "Firebase getToken is null"));
                        }
                    }
                }
            });
        } else {
            LogUtil.w("Firebase GcmManager Device not support GoogleService and GCM");
            callback.onError(new ISDKException(99999, "Device not support GoogleService and GCM"));
        }
    }

    /**
     * Returns false on a fresh install or after app data is cleared, since the key is missing
     * then; getToken uses this flag to decide whether it may ask Firebase when nothing is cached.
     */
    public static boolean getActiveStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("firebase_active", false);
    }

    public static GcmTokenHelper getInstance() {
        if (instance == null) {
            synchronized (GcmTokenHelper.class) {
                if (instance == null) {
                    instance = new GcmTokenHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Takes one of three paths: a cached token is answered at once; with no cache and the flag
     * false it returns without fetching; otherwise it fetches. For example, on a first launch with
     * Play services present and no cache, it returns and the callback is never called. With Play
     * services missing it gets an error instead.
     */
    public static void getToken(final Context context, final ISDKCallback<String> callback) {
        LogUtil.d("Firebase GcmTokenHelper getToken local");
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String token = prefs.getString("pushToken", "");
        if (!StringUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onSuccess(token);
            }
            // Setting the flag here means that if the cache is later emptied, the next call goes
            // straight to Firebase.
            if (!getActiveStatus(context)) {
                setAcitiveStatus(context);
            }
            return;
        }
        if (!getActiveStatus(context)) {
            LogUtil.d("Firebase not call onNewToken");
            if (!checkPlayServices(context) && callback != null) {
                callback.onError(new ISDKException(99999, "Device not support GoogleService and GCM"));
            }
            return;
        }
        // Both outcomes set the active flag, so even a failed fetch lets later calls try Firebase
        // again.
        directGetToken(context, new ISDKCallback<String>() {
            @Override
            public void onError(ISDKException err) {
                if (callback != null) {
                    callback.onError(err);
                }
                if (!getActiveStatus(context)) {
                    setAcitiveStatus(context);
                }
            }

            @Override
            public void onSuccess(String token) {
                if (callback != null) {
                    callback.onSuccess(token);
                }
                // Runs after the caller is answered; it fills the cache, so the next getToken
                // returns through the cached path.
                sendAndSaveToken(context, token);
                if (!getActiveStatus(context)) {
                    setAcitiveStatus(context);
                }
            }
        });
    }

    /**
     * An empty token is neither stored nor sent. Storing comes before posting, so the cache is
     * updated even when no registration URL is configured or the post later fails.
     */
    private static void sendAndSaveToken(Context context, String token) {
        LogUtil.d("Firebase sendAndSave firbase token");
        if (!StringUtils.isEmpty(token)) {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            prefs.edit().putString("pushToken", token).apply();
            if (!StringUtils.isMetaEmpty(AppInfoUtil.getRegistPushUrl())) {
                sendRegistrationToServer(context, token);
            }
        }
    }

    /**
     * Without a network connection it only logs and returns, and nothing shown retries the
     * registration later.
     */
    public static void sendRegistrationToServer(Context context, String token) {
        LogUtil.d("Firebase send token to server");
        if (!NetWorkUtil.isNetworkConnected(context)) {
            LogUtil.e(context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("code", SystemUtils.getDeviceId(context));
            param.put("token", token);
            param.put("cnmaster", SPUtils.getCYIDSP(context));
            param.put("appKey", AppInfoUtil.getAppKey());
            param.put("gameVersion", "");
            param.put("lang", SystemUtils.getDeviceLanguage());
            param.put("system", "2");
            param.put("systemVersion", SystemUtils.getDeviceSystem());
            param.put("channel", "2");
            param.put("timeZone", SystemUtils.getDeviceTimeZone());


            // Logs which thread builds the request and whether it is the main thread.
            LogUtil.e("FirebaseTokenRegistration makeReqeust: " + Thread.currentThread().toString() + "， is MT： - " + (Looper.getMainLooper().getThread() == Thread.currentThread()));

            // The request runs asynchronously and this method returns before it finishes; the
            // handlers only log, so callers never learn whether registration succeeded.
            HttpUtil.post(context, AppInfoUtil.getRegistPushUrl(), "channel", param, false, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    LogUtil.d("Firebase send token to server: onFailure " + statusCode);

                    LogUtil.e("FirebaseTokenRegistration onFailure: " + Thread.currentThread().toString() + "， is MT： - " + (Looper.getMainLooper().getThread() == Thread.currentThread()));
                }

                @Override
                public void onStart() {
                    LogUtil.d("Firebase send token to server: onStart");

                    LogUtil.e("FirebaseTokenRegistration onStart: " + Thread.currentThread().toString() + "， is MT： - " + (Looper.getMainLooper().getThread() == Thread.currentThread()));

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    LogUtil.d("Firebase send token to server: onSuccess");

                    LogUtil.e("FirebaseTokenRegistration onSuccess: " + Thread.currentThread().toString() + "， is MT： - " + (Looper.getMainLooper().getThread() == Thread.currentThread()));
                }
            });
        } catch (Exception ex) {
            LogUtil.e(ex);
        }
    }

    /**
     * Only ever writes true; no shown code clears the flag.
     */
    public static void setAcitiveStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("firebase_active", true).apply();
    }

    /**
     * Ignores a token that is empty or equal to the cached one. For example, with "A" cached and
     * newToken "B", it fetches from Firebase, then stores and sends the token Firebase returns
     * rather than newToken itself.
     */
    public static void updateToken(final Context context, String newToken) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String savedToken = prefs.getString("pushToken", "");
        final String token = newToken;
        if (!(StringUtils.isEmpty(newToken) || (savedToken.equals(newToken)))) {
            LogUtil.d("Firebase updateToken, savedToken not equals token");
            directGetToken(context, new ISDKCallback<String>() {
                @Override
                public void onError(ISDKException err) {
                    // Sets the flag even on failure, so later getToken calls are allowed to fetch,
                    // and the error goes to whoever is waiting in GcmManager.
                    setAcitiveStatus(context);
                    GcmManager.getInstance().handleTokenCallback(false, "", err);
                }

                @Override
                public void onSuccess(String tok) {
                    if (StringUtils.isEmpty(tok)) {
                        tok = token;
                    }
                    sendAndSaveToken(context, tok);
                    setAcitiveStatus(context);
                    GcmManager.getInstance().handleTokenCallback(true, tok, null);
                }
            });
        }
    }

}
