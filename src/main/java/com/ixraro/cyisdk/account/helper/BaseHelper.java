/*
 * Shared account helpers for platform-specific subclasses. They look up linked accounts by
 * third-party open id, turn server error bodies into listener failures, report device bindings and
 * unbindings without waiting for a result, and validate passwords and take-over codes. Network
 * calls go through HttpUtil with AsyncHttpResponseHandler callbacks. Lookups answer through
 * ISDKCallback, while bind reports only log their outcome.
 */
package com.ixraro.cyisdk.account.helper;

import android.content.Context;

import com.ixraro.cyisdk.account.constant.PlatformConstants;
import com.ixraro.cyisdk.account.constant.URLConstants;
import com.ixraro.cyisdk.account.entity.BindEntity;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.entity.ErrorEntity;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract although no method is abstract, so these methods are reached only through
 * subclasses such as GooglePlusHelper.
 */
public abstract class BaseHelper {

    /**
     * 获取CnMaster的账号
     */
    public void getCnMasterWithOid(Context context , String flag, String oid, final ISDKCallback<String> callback){
        LogUtil.d("oid: "+ oid);
        try {
            String url = AppInfoUtil.getUrlUser()+ URLConstants.SDK_A_API_PATH_GetCyidByFBID;
            Map<String, String> params = new HashMap<String, String>();
            // Facebook maps to type "5" and Google Plus to "6"; any other flag is only logged, and
            // no type parameter is sent.
            if(PlatformConstants.PLATFORM_FACEBOOK.equals(flag)){
                params.put("type", "5");
            }else if(PlatformConstants.PLATFORM_GOOGLE_PLUS.equals(flag)){
                params.put("type", "6");
            }else {
                LogUtil.d("type: " + flag);
            }

            // The single id is wrapped as a one-element list literal, so oid "1234" is sent as
            // "[1234]", and a null oid becomes "[null]".
            params.put("openid", "["+oid+"]");

            HttpUtil.postNewAccount(context, url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    // With a body, the raw body text, decoded with the platform default charset,
                    // becomes the message; without one, a fixed message is used; either way the
                    // code is 89999.
                    if (responseBody != null) {
                        String content = new String(responseBody);
                        LogUtil.e(content);
                        callback.onError(new ISDKException(89999, content));
                    } else {
                        LogUtil.e(error);
                        callback.onError(new ISDKException(89999, "get cnmaster error!"));
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    if (responseBody != null) {
                        String content = new String(responseBody);
                        LogUtil.d("onSuccess:content:" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            // A reply like {"code":0,"info":[...]} yields the info array
                            // re-serialised as a string. Any other code sends the whole body as
                            // the error, and a missing code or info key lands in the JSONException
                            // branch.
                            int code = object.getInt("code");
                            if (code == 0) {
                                JSONArray array = object.getJSONArray("info");
                                callback.onSuccess(array.toString());
                            } else {
                                callback.onError(new ISDKException(89999, content));
                            }
                        } catch (JSONException e) {
                            callback.onError(new ISDKException(89999, e.getMessage()));
                        }
                    } else {
                        callback.onError(new ISDKException(89999, "get cnmaster error!"));
                    }
                }
            });
        } catch (Exception e) {
            // Reached for exceptions thrown while building or issuing the request; errors in the
            // response arrive in the handler methods above instead.
            LogUtil.e(e);
            callback.onError(new ISDKException(89999, e.getMessage()));
        }
    }

    /**
     * 解析服务端返回的错误信息并回调
     */
    public void onFailed(Context context, int statusCode, String content, RequestListener<?> callback) {
        LogUtil.d("onFailure:content:" + content);
        // Gson returns null for null or empty content, so getClient_message then throws and the
        // catch reports 99999 with that exception's message. A body that does not parse as
        // ErrorEntity ends the same way.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ErrorEntity>() {
            }.getType();
            ErrorEntity errorEntity = gson.fromJson(content, type);
            // The HTTP status code passes through unchanged, paired with the server's client
            // message text.
            callback.onFailed(statusCode, errorEntity.getClient_message());
        } catch (Exception e) {
            LogUtil.e(e);
            callback.onFailed(99999, e.getMessage());
        }
    }

    /**
     * 上报绑定关系
     */
    public void sendBindInfo(final Context context, final String tag, final BindEntity bindEntity) {
        // Each call starts a new thread and returns nothing to the caller. The network check, the
        // post and its outcome are only logged, so a failed report is neither retried nor
        // surfaced.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no connection the report is dropped after logging the localized network
                // error text.
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    LogUtil.e(context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
                    return;
                }

                try {
                    JSONObject object = new JSONObject();
                    object.put("device_id", bindEntity.getDeviceId());
                    object.put("open_oid", bindEntity.getOpenOid());
                    object.put("platform", bindEntity.getPlatform());

                    // tag is handed to HttpUtil.post unchanged alongside the JSON body; the
                    // handler methods below only log.
                    HttpUtil.post(context, AppInfoUtil.getUrlUser() + URLConstants.BIND_USER, tag, object,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    LogUtil.d("BaseHelper sendBindInfo get:onStart");
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    LogUtil.d("BaseHelper sendBindInfo get:onSuccess");
                                    try {
                                        if (responseBody != null) {
                                            String content = new String(responseBody);
                                            LogUtil.d("onSuccess:content:" + content);
                                        } else {
                                            LogUtil.e("ResponseBody is null.");
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(e);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    LogUtil.d("BaseHelper sendBindInfo post:onFailure");
                                    if (responseBody != null) {
                                        String content = new String(responseBody);
                                        LogUtil.d("onFailure:content:" + content);
                                    } else {
                                        LogUtil.d("ResponseBody is null.");
                                    }
                                }
                            });
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
        }).start();
    }

    /**
     * 上报解绑关系
     */
    public void sendUnBindInfo(final Context context, final String tag, final BindEntity bindEntity) {
        // Same flow as sendBindInfo but posted to UNBIND_USER; the keys are put in a different
        // order, which does not change the JSON object's content.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    LogUtil.e(context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
                    return;
                }

                try {
                    JSONObject object = new JSONObject();
                    object.put("device_id", bindEntity.getDeviceId());
                    object.put("platform", bindEntity.getPlatform());
                    object.put("open_oid", bindEntity.getOpenOid());

                    HttpUtil.post(context, AppInfoUtil.getUrlUser() + URLConstants.UNBIND_USER, tag, object,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    LogUtil.d("BaseHelper sendUnBindInfo get:onStart");
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    LogUtil.d("BaseHelper sendUnBindInfo get:onSuccess");
                                    try {
                                        if (responseBody != null) {
                                            String content = new String(responseBody);
                                            LogUtil.d("onSuccess:content:" + content);
                                        } else {
                                            LogUtil.e("ResponseBody is null.");
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(e);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    LogUtil.d("BaseHelper sendUnBindInfo post:onFailure");
                                    if (responseBody != null) {
                                        String content = new String(responseBody);
                                        LogUtil.d("onFailure:content:" + content);
                                    } else {
                                        LogUtil.d("ResponseBody is null.");
                                    }
                                }
                            });
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
        }).start();
    }

    /**
     * 验证密码的合法性
     * @return 合法返回false 不合法返回true
     */
    public boolean validatePassword(String password){
        // Returns true for an invalid password: when StringUtils.isEmpty holds, or when the text
        // is not 6 to 8 ASCII letters and digits. So "abc123" gives false, while "abc12" and
        // "abc12345!" give true.
        return StringUtils.isEmpty(password) || !password.matches("^[a-zA-Z0-9]{6,8}$");
    }

    /**
     * 验证接管码的合法性
     * @return 合法返回false 不合法返回true
     */
    public boolean validateTakeOverCode(String code){
        // Only exactly seven ASCII digits pass: "1234567" returns false, while "123456" or
        // "12345a7" return true.
        return StringUtils.isEmpty(code) || !code.matches("^[0-9]{7}$");
    }

}
