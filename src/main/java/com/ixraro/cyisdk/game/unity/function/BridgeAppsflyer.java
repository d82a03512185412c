/*
 * Forwards game analytics events to CYAppsFlyer, one static method per event kind. Each method
 * receives its event attributes as JSON object text and converts it with getMap into a flat map of
 * string values before the call, so only strings cross the bridge.
 */
package com.ixraro.cyisdk.game.unity.function;

import android.app.Activity;

import com.ixraro.cyisdk.appsflyer.CYAppsFlyer;
import com.ixraro.cyisdk.core.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appsflyer链接类
 */


public class BridgeAppsflyer extends BridgeBase {
    public static void appsflyerEventLevelAchieved(Activity activity, String json) {
        LogUtil.i("appsflyerEventLevelAchieved() start; json = " + json);
        CYAppsFlyer.appsflyerEventLevelAchieved(activity, getMap(json));
    }

    public static void appsflyerEventAchievementUnlocked(Activity activity, String json) {
        LogUtil.i("appsflyerEventAchievementUnlocked() start; json = " + json);
        CYAppsFlyer.appsflyerEventAchievementUnlocked(activity, getMap(json));
    }

    public static void appsflyerEventTutorialCompletion(Activity activity, String json) {
        LogUtil.i("appsflyerEventTutorialCompletion() start; json = " + json);
        CYAppsFlyer.appsflyerEventTutorialCompletion(activity, getMap(json));
    }

    public static void appsflyerEventLogin(Activity activity, String json) {
        LogUtil.i("appsflyerEventLogin() start; json = " + json);
        CYAppsFlyer.appsflyerEventLogin(activity, getMap(json));
    }

    public static void appsflyerEventCompleteRegistration(Activity activity, String json) {
        LogUtil.i("appsflyerEventCompleteRegistration() start; json = " + json);
        CYAppsFlyer.appsflyerEventCompleteRegistration(activity, getMap(json));
    }

    public static void appsflyerEventStartPurchase(Activity activity, String json) {
        LogUtil.i("appsflyerEventStartPurchase() start; json = " + json);
        CYAppsFlyer.appsflyerEventStartPurchase(activity, getMap(json));
    }

    /**
     * The price travels as its own string argument, outside the attribute map.
     */
    public static void appsflyerEventPurchaseCompletion(Activity activity, String price, String json) {
        LogUtil.i("appsflyerEventPurchaseCompletion() start; price = " + price + ", json = " + json);
        CYAppsFlyer.appsflyerEventPurchaseCompletion(activity, price, getMap(json));
    }

    /**
     * The event name is chosen by the caller, unlike the fixed-name methods above.
     */
    public static void appsflyerCustomEvent(Activity activity, String eventName, String json) {
        LogUtil.i("appsflyerCustomEvent() start; eventName = " + eventName + ", json = " + json);
        CYAppsFlyer.appsflyerCustomEvent(activity, eventName, getMap(json));
    }

    /**
     * Every value is stored as a string via optString, e.g. {"level":5,"vip":true} yields
     * level→"5" and vip→"true". If the text is not a JSON object, the parse throws before any key
     * is copied. The error is logged and the empty map is returned, so the event is still sent
     * without attributes.
     */
    private static Map<String, Object> getMap(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("getMap() JSONException = " + e);
        }
        return map;
    }
}
