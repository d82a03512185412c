/*
 * Shared helpers that shape every result the bridge classes send to the game: baseCallbackResult
 * builds the outer envelope, baseError builds the error payload and getJsonData supplies the
 * optional parsed data.
 */
package com.ixraro.cyisdk.game.unity.function;

import android.text.TextUtils;

import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.game.unity.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类
 */

public class BridgeBase {
    /**
     * 返回参数封装
     *
     * @param code ResultCode
     * @param data 返回数据
     * @return JSON字符串
     */
    public static String baseCallbackResult(ResultCode code, Object data) {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("state_code", code.getCode());
            result.put("message", code.getMessage());
            // A null data is replaced by an empty string, so the data key is still written; e.g.
            // getJsonData returning null yields "data":"".
            result.put("data", data == null ? "" : data);
            LogUtil.i("baseCallbackResult = " + result.toString());
        } catch (Exception e) {
            LogUtil.e("baseCallbackResult Exception = " + e);
        }
        return result.toString();
    }

    public static JSONObject baseError(int errCode, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("err_code", errCode);
            error.put("message", message);
            LogUtil.i("baseError = " + error);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("baseError Exception = " + e);
        }
        return error;
    }

    public static JSONObject getJsonData(String result) {
        try {
            // Empty input returns null without parsing; non-empty text that is not a JSON object
            // is logged and also returns null.
            if (!TextUtils.isEmpty(result)) {
                return new JSONObject(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("getJsonData Exception = " + e);
        }
        return null;
    }
}
