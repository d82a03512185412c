/*
 * Relays account operations from the game layer to the CYISDKPlatform singleton and turns each
 * asynchronous SDK answer into one JSON string handed to an OnSdkResultListener. In this file
 * every listener call goes through baseCallbackResult from BridgeBase, so the listener sees
 * state_code, message and data. The data is either the parsed SDK result or a baseError object
 * holding err_code and message. Binding maps a text type onto a CYISDKLoginType and sends both
 * outcomes through two shared helpers that tag the payload with the requested bindType. Logout
 * only calls cleanToken and reports nothing back.
 */
package com.ixraro.cyisdk.game.unity.function;

import android.app.Activity;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.constant.CYISDKLoginType;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.OnSdkResultListener;
import com.ixraro.cyisdk.game.unity.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号相关接口
 * 包括初始化，登录, 绑定账号
 */
public class BridgeAccount extends BridgeBase {
    /**
     * 初始化
     */
    public static void initSDK(Activity activity, String biName, OnSdkResultListener callback) {
        LogUtil.i("initSDK() start; biName = " + biName);
        // The SDK answers asynchronously. A result string that is empty or not a JSON object still
        // reaches the listener as INIT_SUCCESS, with data set to an empty string, because
        // getJsonData yields null.
        CYISDKPlatform.getInstance().init(activity, biName, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = getJsonData(result);
                callback.onResult(baseCallbackResult(ResultCode.INIT_SUCCESS, json));
            }

            @Override
            public void onError(ISDKException exception) {
                // Failures keep the SDK error code and text, so the listener can tell causes apart
                // under the single INIT_FAILED state.
                callback.onResult(baseCallbackResult(ResultCode.INIT_FAILED, baseError(exception.getErrCode(), exception.getMessage())));
            }
        });
    }

    /**
     * 登录
     */
    public static void login(Activity activity, OnSdkResultListener callback) {
        LogUtil.i("login() start;");
        // getCYSID's result is wrapped exactly like initSDK's, under the LOGIN success and failure
        // codes.
        CYISDKPlatform.getInstance().getCYSID(activity, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = getJsonData(result);
                callback.onResult(baseCallbackResult(ResultCode.LOGIN_SUCCESS, json));
            }

            @Override
            public void onError(ISDKException exception) {
                callback.onResult(baseCallbackResult(ResultCode.LOGIN_FAILED, baseError(exception.getErrCode(), exception.getMessage())));
            }
        });
    }

    /**
     * 绑定账号
     *
     * @param bindType {@link CYISDKLoginType}
     */
    public static void bindAccount(final Activity activity, final String bindType, final OnSdkResultListener callback) {
        LogUtil.i("bindAccount() start; bindType = " + bindType);
        // Matching ignores case, so "Google" or "GOOGLE" selects the Google branch; the caller's
        // own spelling, not a normalized one, is echoed back as bindType.
        if (bindType.equalsIgnoreCase("email")) {
            CYISDKPlatform.getInstance().bindThirdAccount(activity, CYISDKLoginType.LOGIN_TYPE_EMAIL, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    callbackBindAccountSuccess(bindType, result, callback);
                }

                @Override
                public void onError(ISDKException e) {
                    callbackBindAccountFail(bindType, e, callback);
                }
            });
        } else if (bindType.equalsIgnoreCase("google")) {
            CYISDKPlatform.getInstance().bindThirdAccount(activity, CYISDKLoginType.LOGIN_TYPE_GOOGLE, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    callbackBindAccountSuccess(bindType, result, callback);
                }

                @Override
                public void onError(ISDKException e) {
                    callbackBindAccountFail(bindType, e, callback);
                }
            });
        } else if (bindType.equalsIgnoreCase("twitter")) {
            CYISDKPlatform.getInstance().bindThirdAccount(activity, CYISDKLoginType.LOGIN_TYPE_TWITTER, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    callbackBindAccountSuccess(bindType, result, callback);
                }

                @Override
                public void onError(ISDKException e) {
                    callbackBindAccountFail(bindType, e, callback);
                }
            });
        } else if (bindType.equalsIgnoreCase("facebook")) {
            CYISDKPlatform.getInstance().bindThirdAccount(activity, CYISDKLoginType.LOGIN_TYPE_FACEBOOK, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    callbackBindAccountSuccess(bindType, result, callback);
                }

                @Override
                public void onError(ISDKException e) {
                    callbackBindAccountFail(bindType, e, callback);
                }
            });
        }
    }

    /**
     * Builds the error object from the exception and adds the requested bindType beside err_code
     * and message, so a failure says which binding it concerns, e.g. {err_code, message,
     * bindType:"email"}.
     */
    private static void callbackBindAccountFail(String bindType, ISDKException e, OnSdkResultListener callback) {
        JSONObject json = baseError(e.getErrCode(), e.getMessage());
        try {
            json.put("bindType", bindType);
            callback.onResult(baseCallbackResult(ResultCode.BINDACCOUNT_FAILED, json));
        } catch (JSONException e1) {
            e1.printStackTrace();
            LogUtil.e("callbackBindAccountFail Exception = " + e1);
        }
    }

    /**
     * The SDK result should be a JSON object. If it does not parse, the success is still reported,
     * its data an empty string as in getBindInfo.
     */
    private static void callbackBindAccountSuccess(String bindType, String result, OnSdkResultListener callback) {
        try {
            // The result is parsed here rather than through getJsonData so bindType can be merged
            // into the SDK's own fields, e.g. {"a":1} with bindType "google" becomes
            // {"a":1,"bindType":"google"}.
            JSONObject json = new JSONObject(result);
            json.put("bindType", bindType);
            callback.onResult(baseCallbackResult(ResultCode.BINDACCOUNT_SUCCESS, json));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("callbackBindAccountSuccess Exception = " + e);
            callback.onResult(baseCallbackResult(ResultCode.BINDACCOUNT_SUCCESS, getJsonData(result)));
        }
    }

    /**
     * 获取绑定的账户列表
     */
    public static void getBindInfo(Activity activity, final OnSdkResultListener callback) {
        LogUtil.i("getBindInfo() start;");
        // The bound-account list is passed on as parsed JSON under BINDINFO_SUCCESS, or the error
        // as a baseError object under BINDINFO_FAILED.
        CYISDKPlatform.getInstance().getBindInfo(activity, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onResult(baseCallbackResult(ResultCode.BINDINFO_SUCCESS, getJsonData(result)));
            }

            @Override
            public void onError(ISDKException e) {
                callback.onResult(baseCallbackResult(ResultCode.BINDINFO_FAILED, baseError(e.getErrCode(), e.getMessage())));
            }
        });
    }

    /**
     * 登出
     */
    public static void logout(Activity activity) {
        LogUtil.i("logout() start;");
        // Logout is a single cleanToken call; no listener is involved, so the game gets no
        // confirmation.
        CYISDKPlatform.getInstance().cleanToken(activity);
    }
}
