/*
 * Bridges analytics, runtime permission and customer-service calls from the game to the
 * CYISDKPlatform singleton. Event methods flatten JSON object text into an Android Bundle of
 * strings before handing it on. The permission request decodes the SDK's JSON answer into one of
 * several ResultCode states. Customer-service methods either pass values through or first parse
 * them into a CSUserInfo or a LanguageType constant. Only permissionReRequest and
 * setCustomerServiceNetworkCheck report back through an OnSdkResultListener, and only as strings
 * built by baseCallbackResult.
 */
package com.ixraro.cyisdk.game.unity.function;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.constant.LanguageType;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.OnSdkResultListener;
import com.ixraro.cyisdk.game.unity.ResultCode;
import com.cyou.cyisdk.customerservice.CSUserInfo;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BI插件接口
 */


public class BridgeBIPlugin extends BridgeBase {
    public static void facebookEvent(Activity activity, String key, String json) {
        LogUtil.i("facebookEvent() start; key = " + key + ", json = " + json);
        // Each value is copied as a string, so {"score":10} becomes the Bundle entry score="10".
        // If json is not a JSON object, the parse throws before facebookEvent is called, and the
        // failure is only logged.
        try {
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                bundle.putString(k, jsonObject.optString(k));
            }
            CYISDKPlatform.getInstance().facebookEvent(activity, key, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("facebookEvent() Exception = " + e);
        }
    }

    public static void firebaseEvent(Activity activity, String key, String json) {
        LogUtil.i("firebaseEvent() start; key = " + key + ", json = " + json);
        // Same conversion as facebookEvent; malformed json text means the Firebase event is not
        // sent.
        try {
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                bundle.putString(k, jsonObject.optString(k));
            }
            CYISDKPlatform.getInstance().firebaseEvent(activity, key, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("firebaseEvent() Exception = " + e);
        }
    }

    public static void printGameEventLog(Activity activity, String eventCode) {
        LogUtil.i("printGameEventLog() start; eventCode = " + eventCode);
        // The event code is passed straight through with no parsing.
        CYISDKPlatform.getInstance().printGameEventLog(activity, eventCode);
    }

    /**
     * 动态权限申请
     *
     * @param permissionTitle       案例：permissionTitle = "\"权限提示\""
     * @param permissionMessage     案例：permissionMessage = "\"请在信任应用管理或应用信息或应用设置开启相关权限，否则功能无法正常使用！\""
     * @param positiveButtonText    去应用设置页的按钮文字
     * @param negativeButtonText    取消申请的按钮文字
     * @param callback 回调
     * @param permissions 申请的权限
     */
    public static void permissionReRequest(Activity activity, final String permissionTitle, final String permissionMessage,
                                           final String positiveButtonText, final String negativeButtonText,
                                           final OnSdkResultListener callback, String... permissions) {
        LogUtil.i("permissionReRequest() start;");
        // Decisions arrive as a JSON object in onSuccess and are decoded below; onError is mapped
        // to PERMISSION_FAILED with the SDK error code and message.
        CYISDKPlatform.getInstance().permissionReRequest(activity, permissionTitle, permissionMessage,
                positiveButtonText, negativeButtonText, new ISDKCallback<String>() {

                    @Override
                    public void onSuccess(String object) {
                        try {
                            JSONObject jsonObject = new JSONObject(object);
                            // The granted key is checked first, so an answer holding both granted
                            // and denied is treated as a grant. A missing isAllGrant reads as
                            // false through optBoolean, which yields PERMISSION_SUCCESS_PART.
                            if (jsonObject.has("granted")) {
                                boolean isAllGrant = jsonObject.optBoolean("isAllGrant");
                                JSONArray grantedArray = jsonObject.optJSONArray("granted");
                                JSONObject json = new JSONObject();
                                // Only the granted array is forwarded, under the key grantedJson;
                                // the flags themselves are expressed through the chosen state
                                // code.
                                json.put("grantedJson", grantedArray);
                                if (isAllGrant)
                                    callback.onResult(baseCallbackResult(ResultCode.PERMISSION_SUCCESS, json));
                                else
                                    callback.onResult(baseCallbackResult(ResultCode.PERMISSION_SUCCESS_PART, json));
                            } else if (jsonObject.has("denied")) {
                                boolean isHasForeverPermission = jsonObject.optBoolean("isHasForeverPermission");
                                boolean isCancelToSet = jsonObject.optBoolean("isCancelToSet");
                                JSONArray deniedArray = jsonObject.optJSONArray("denied");
                                JSONObject json = new JSONObject();
                                json.put("deniedJson", deniedArray);
                                // Order decides the state: isCancelToSet wins over
                                // isHasForeverPermission, so with both true the listener gets
                                // PERMISSION_FAILED_CANCEL; with neither true it gets plain
                                // PERMISSION_FAILED.
                                if (isCancelToSet)
                                    callback.onResult(baseCallbackResult(ResultCode.PERMISSION_FAILED_CANCEL, json));
                                else if (isHasForeverPermission) {
                                    callback.onResult(baseCallbackResult(ResultCode.PERMISSION_FAILED_ISFOREVER, json));
                                } else {
                                    callback.onResult(baseCallbackResult(ResultCode.PERMISSION_FAILED, json));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("permissionReRequest Exception = " + e);
                        }
                    }

                    @Override
                    public void onError(ISDKException e) {
                        LogUtil.e("permissionReRequest Exception = " + e);
                        callback.onResult(baseCallbackResult(ResultCode.PERMISSION_FAILED, baseError(e.getErrCode(), e.getMessage())));
                    }
                }, permissions);
    }

    /**
     * 进入客服
     *
     * @param entranceId       客服入口Id
     * @param welcomeMelssages 欢迎语
     */
    public static void enterCustomerService(String entranceId, String welcomeMelssages) {
        LogUtil.i("enterCustomerService start entranceId = " + entranceId + ", welcomMessage = " + welcomeMelssages);
        // The entrance id and welcome text go to the SDK unchanged.
        CYISDKPlatform.getInstance().enterCustomerService(entranceId, welcomeMelssages);
    }

    /**
     * 设置玩家信息
     *
     * @param userInfo 玩家信息
     */
    public static void setCustomerInfo(Activity activity, String userInfo) {
        LogUtil.i("setCustomerInfo() start; userInfo = " + userInfo);
        try {
            // Missing userId, userName or userTags become empty strings through optString, and a
            // missing or non-object extend becomes null. Only an unparseable userInfo stops the
            // call, with a log.
            JSONObject json = new JSONObject(userInfo);
            String userId = json.optString("userId");
            String userName = json.optString("userName");
            String userTags = json.optString("userTags");
            JSONObject extend = json.optJSONObject("extend");
            CSUserInfo csUserInfo = new CSUserInfo(userId, userName, userTags, extend);
            CYISDKPlatform.getInstance().setCustomerInfo(activity, csUserInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("setCustomerInfo() Exception = " + e);
        }
    }

    /**
     * 上传玩家关键操作日志
     *
     * @param data 日志内容
     */
    public static void recordCriticalOperationLogOnCustomreService(Activity activity, String data) {
        LogUtil.i("recordCriticalOperationLogOnCustomreService() start; log = " + data);
        CYISDKPlatform.getInstance().recordCriticalOperationLogOnCustomreService(activity, data);
    }

    /**
     * 客服，设置语言版本
     *
     * @param languageType LanguageType的名称
     */
    public static void setCustomerServiceLanguage(String languageType) {
        LogUtil.i("setCustomerServiceLanguage() start; languageType = " + languageType);
        // Null or empty input is rejected before the enum scan.
        if (TextUtils.isEmpty(languageType)) {
            LogUtil.e("setCustomerServiceLanguage() the parameter is empty");
            return;
        }
        // The text must equal a LanguageType constant name exactly, case included. The first match
        // is applied and the loop stops, while text matching no constant changes nothing.
        for (LanguageType language : LanguageType.values()) {
            if (languageType.equals(language.name())) {
                CYISDKPlatform.getInstance().setCustomerServiceLanguage(language);
                break;
            }
        }
    }

    /**
     * 网络检测
     *
     * @param address 检测的地址
     */
    public static void setCustomerServiceNetworkCheck(String address, final OnSdkResultListener callback) {
        LogUtil.i("setCustomerServiceNetworkCheck() start; address = " + address);
        // The check result is forwarded as parsed JSON under NETWORK_CHECK_SUCCESS; text that is
        // empty or not a JSON object arrives as an empty data string.
        CYISDKPlatform.getInstance().setCustomerServiceNetworkCheck(address, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("setCustomerServiceNetworkCheck() result = " + result);
                callback.onResult(baseCallbackResult(ResultCode.NETWORK_CHECK_SUCCESS, getJsonData(result)));
            }

            @Override
            public void onError(ISDKException e) {
                LogUtil.e("setCustomerServiceNetworkCheck() exception = " + e.getMessage());
                callback.onResult(baseCallbackResult(ResultCode.NETWORK_CHECK_FAILED, baseError(e.getErrCode(), e.getMessage())));
            }
        });
    }
}
