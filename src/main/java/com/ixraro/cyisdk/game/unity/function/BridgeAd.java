/*
 * Creates one AdManager per ad id, keeps it in a static map, and later shows the ad stored under
 * the same id, so initAd must run for an id before showAd can do anything with it. Every result an
 * AdManager reports is forwarded to the listener given at init time. It is wrapped as AD_SUCCESS,
 * with the manager's own code and message inside.
 */
package com.ixraro.cyisdk.game.unity.function;

import android.app.Activity;

import com.ixraro.cyisdk.advert.AdManager;
import com.ixraro.cyisdk.core.callback.CYISDKResultCallback;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.game.unity.OnSdkResultListener;
import com.ixraro.cyisdk.game.unity.ResultCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告相关接口
 */

public class BridgeAd extends BridgeBase {
    /**
     * Shared by initAd and showAd and keyed by ad id; it is created on the first initAd with a
     * non-null activity, and a second initAd for the same id replaces the earlier manager.
     */
    private static Map<String, AdManager> adManagerMap;


    /**
     * 广告初始化
     */
    public static void initAd(Activity activity, final String adId, final OnSdkResultListener callback) {
        LogUtil.i("initAd() start; adId = " + adId);
        try {
            if (activity != null) {
                AdManager adManager = new AdManager(activity, adId, new CYISDKResultCallback<String>() {
                    @Override
                    public void onResult(int code, String message, String result) {
                        // The ad result may or may not be JSON: {"x":1} is nested as an object
                        // under result, while plain text such as closed fails to parse, leaves
                        // data null and is stored as the raw string.
                        JSONObject data = null;
                        try {
                            data = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject json = new JSONObject();
                        try {
                            json.put("code", code);
                            json.put("message", message);
                            json.put("result", data != null ? data : result);
                            // The outer state is AD_SUCCESS for any code the AdManager sends; the
                            // actual outcome lies in the inner code field.
                            callback.onResult(baseCallbackResult(ResultCode.AD_SUCCESS, json));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.e("initAd() JSONException = " + e);
                            callback.onResult(baseCallbackResult(ResultCode.AD_FAILED, e));
                        }
                    }
                });
                if (adManagerMap == null) {
                    adManagerMap = new HashMap<String, AdManager>();
                }
                adManagerMap.put(adId, adManager);
            } else {
                LogUtil.e("initAd() mActivity is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("initAd() Exception = " + e);
            callback.onResult(baseCallbackResult(ResultCode.AD_FAILED, e));
        }
    }

    /**
     * 播放广告
     */
    public static void showAd(Activity activity, String adId, OnSdkResultListener callback) {
        LogUtil.i("showAd() start; adId = " + adId);
        if (activity != null) {
            // The ad is shown only when a manager exists for this id and reports it can show an
            // ad; a null map is the one case in this method answered with AD_FAILED.
            if (adManagerMap != null) {
                AdManager adManager = adManagerMap.get(adId);
                if (adManager != null && adManager.canShowAd()) {
                    adManager.showAd(activity);
                }
            } else {
                LogUtil.e("adManagerMap is null, please call the advertising initialization interface again");
                callback.onResult(baseCallbackResult(ResultCode.AD_FAILED, "adManagerMap为空，请重新调用广告初始化接口"));
            }
        } else {
            LogUtil.e("showAd() mActivity is null");
        }
    }
}
