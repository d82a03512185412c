/*
 * Bridges the platform's charging features to the Unity side as static calls. Each call logs,
 * forwards to the CYISDKPlatform singleton and turns the asynchronous ISDKCallback outcome into an
 * OnSdkResultListener result tagged with a success or failure ResultCode. Success strings are
 * reshaped by BridgeBase helpers: getJsonData, or parsing into JSONObject/JSONArray. Failures are
 * wrapped by baseError from the exception's code and message. Only pay checks its input, and it
 * flattens a JSON string into a Bundle before calling the platform.
 */
package com.ixraro.cyisdk.game.unity.function;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.OnSdkResultListener;
import com.ixraro.cyisdk.game.unity.ResultCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:charging module class
 */
public class BridgePay extends BridgeBase {

    /*
     * Supplementary order handling for completed purchases
     */
    public static void patch(Activity activity, final OnSdkResultListener callback) {
        LogUtil.i("patch() start;");
        CYISDKPlatform.getInstance().patch(activity, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The platform's success string goes to getJsonData unchanged, so the payload
                // shape is whatever the platform returns for a supplementary order.
                callback.onResult(baseCallbackResult(ResultCode.SUPPLEMENTARY_ORDER_SUCCESS,getJsonData(data)));
            }

            @Override
            public void onError(ISDKException e) {
                // Every onError in this class builds its payload the same way, from the
                // exception's error code and message through baseError.
                callback.onResult(baseCallbackResult(ResultCode.SUPPLEMENTARY_ORDER_FAILED,baseError(e.getErrCode(),e.getMessage())));
            }
        });
    }

    /*
     obtain commodity information
     */
    public static void goodsData(Activity activity, final OnSdkResultListener callback) {
        LogUtil.i("goodsData() start;");
        CYISDKPlatform.getInstance().getGoodsList(activity, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = new JSONObject();
                try {
                    // The JSONException caught below can only come from parsing data as an array.
                    // For example, data of [{"id":1}] is reported as {"goodlist":[{"id":1}]}.
                    object.put("goodlist",new JSONArray(data));
                    callback.onResult(baseCallbackResult(ResultCode.GOODS_SUCCESS,object));
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("return item data is empty");
                    // A body that is not a JSON array reports GOODS_FAILED with a null payload
                    // rather than an error object, unlike the onError path.
                    callback.onResult(baseCallbackResult(ResultCode.GOODS_FAILED, null));
                }
            }

            @Override
            public void onError(ISDKException e) {
                callback.onResult(baseCallbackResult(ResultCode.GOODS_FAILED,baseError(e.getErrCode(),e.getMessage())));
            }
        });
    }

    /*
     * launch purchase action
     */
    public static void pay(Activity activity,String json,final OnSdkResultListener callback) {
        LogUtil.i("pay() start; json = "+json);
        // A null or empty string returns here without calling the listener, so the caller receives
        // no PAY_FAILED result for missing input.
        if (TextUtils.isEmpty(json)){
            LogUtil.e("pay() Payment parameter cannot be empty");
            return;
        }

        String groupId = "";
        String roleId = "";
        String roleName = "";
        String pushInfo = "";
        String goodsId = "";
        String goodsRegistId = "";
        String goodsName = "";
        String goodsDesc = "";
        String goodsPrice = "";
        String goodsNum = "";
        String goodsType = "";

        try {
            // optString yields an empty string for any absent key and the string form of
            // non-string values, so a price sent as the number 0.99 arrives as "0.99". Only text
            // that fails to parse reaches the catch, which also returns without calling the
            // listener.
            JSONObject object = new JSONObject(json);
            groupId = object.optString("groupId");
            roleId = object.optString("roleId");
            roleName = object.optString("roleName");
            pushInfo = object.optString("pushInfo");
            goodsId = object.optString("goodsId");
            goodsRegistId = object.optString("goodsRegistId");
            goodsName = object.optString("goodsName");
            goodsDesc = object.optString("goodsDesc");
            goodsPrice = object.optString("goodsPrice");
            goodsNum = object.optString("goodsNum");
            goodsType = object.optString("goodsType");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("pay Exception = "+e);
            return;
        }

        // Each of the eleven fields is copied into the Bundle under the same key name it had in
        // the JSON, and that Bundle is what the platform's pay call receives.
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("roleId", roleId);
        bundle.putString("roleName", roleName);
        bundle.putString("pushInfo", pushInfo);
        bundle.putString("goodsId", goodsId);
        bundle.putString("goodsRegistId", goodsRegistId);
        bundle.putString("goodsName", goodsName);
        bundle.putString("goodsDesc", goodsDesc);
        bundle.putString("goodsPrice", goodsPrice);
        bundle.putString("goodsNum", goodsNum);
        bundle.putString("goodsType",goodsType);

        CYISDKPlatform.getInstance().pay(activity, bundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
               callback.onResult(baseCallbackResult(ResultCode.PAY_SUCCESS,getJsonData(data)));
            }

            @Override
            public void onError(ISDKException e) {
               callback.onResult(baseCallbackResult(ResultCode.PAY_FAILED,baseError(e.getErrCode(),e.getMessage())));
            }
        });
    }

    /**
     * obtain local commodity data
     */
    public static void getLocalGoodsList(Activity activity, final OnSdkResultListener callback){
        LogUtil.i("getLocalGoodsList() start;");
        // The channel ID from AppInfoUtil is passed along with the request. Unlike goodsData, the
        // parsed array is sent as the payload directly rather than wrapped under a key.
        CYISDKPlatform.getInstance().getLocalGoodsList(activity, AppInfoUtil.getChannelID(), new ISDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONArray array = new JSONArray(data);
                    callback.onResult(baseCallbackResult(ResultCode.LOCAL_GOODS_SUCCESS, array));
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("error in getting google product information: "+e);
                    // A body that is not a JSON array reports LOCAL_GOODS_FAILED with a null
                    // payload.
                    callback.onResult(baseCallbackResult(ResultCode.LOCAL_GOODS_FAILED, null));
                }
            }

            @Override
            public void onError(ISDKException e) {
                callback.onResult(baseCallbackResult(ResultCode.LOCAL_GOODS_FAILED,baseError(e.getErrCode(),e.getMessage())));
            }
        });
    }
}
