/*
 * Connects the SDK's plugin system to the AppsFlyer attribution library. initPlugin configures and
 * starts the shared AppsFlyerLib singleton, and the static helpers then log named events through
 * that same singleton. Each helper passes its values through customAppsFlyerParams so that the
 * stored cyid is attached. onFirebaseNewToken forwards push tokens for uninstall tracking, and the
 * helpers keep no state of their own.
 */
package com.ixraro.cyisdk.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.plugin.CYPluginModule;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.core.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class CYAppsFlyer extends CYPluginModule {

    public CYAppsFlyer(Context context, ISDKCallback<String> callback) {
        super(context, callback);
    }

    @Override
    public void initPlugin() {
        //初始化AppsFlyer
        LogUtil.d("AppsFlyerLib init start");
        // Verbose library logging is on only when the configured debug mode is exactly "1"; any
        // other value, null included, leaves it off.
        if ("1".equals(AppInfoUtil.getDebugMode())) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        // The same dev key goes to both init and start, and the null argument registers no
        // conversion data listener.
        AppsFlyerLib.getInstance().init(AppInfoUtil.getAppsFlyerDevkey(), null, getContext());
        String appUserId = AppsFlyerProperties.getInstance().getString("AppUserId");
        // A customer user id already stored under "AppUserId" is kept; the device id replaces it
        // only when StringUtils reports that value as empty.
        if (StringUtils.isEmpty(appUserId)){
            AppsFlyerLib.getInstance().setCustomerUserId(SystemUtils.getMBIDeviceId(getContext()));
        }
        // Start results are only logged, so a failed start neither stops initPlugin nor reaches
        // the plugin callback.
        AppsFlyerLib.getInstance().start(getContext(), AppInfoUtil.getAppsFlyerDevkey(), new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                LogUtil.e("AppsFlyer start success");
            }
            @Override
            public void onError(int code, String message) {
                LogUtil.e("AppsFlyer start error: " + code + ", msg: " + message);
            }
        });
    }

    public static void appsflyerEventCompleteRegistration(Context context, Map<String, Object> eventValues){
        appsflyerCustomEvent(context, "af_complete_registration", eventValues);
    }
    public static void appsflyerEventLogin(Context context, Map<String, Object> eventValues){
        appsflyerCustomEvent(context, "af_login", eventValues);
    }
    public static void appsflyerEventStartPurchase(Context context, Map<String, Object> eventValues){
        appsflyerCustomEvent(context, "af_add_to_wishlist", eventValues);
    }
    /**
     * A price that does not parse as a float drops the event with a logged error. Otherwise the
     * float is widened to a double and stored under "af_revenue", so "0.99" is sent as about
     * 0.9900000095, replacing any "af_revenue" the caller set.
     */
    public static void appsflyerEventPurchaseCompletion(Context context,String price, Map<String, Object> eventValues){
        float priceValue;
        try {
            priceValue = Float.parseFloat(price);
        } catch (NumberFormatException e) {
            LogUtil.e("appsflyerEventPurchaseCompletion error：price format error");
            e.printStackTrace();
            return;
        }
        if (eventValues == null) {
            eventValues = new HashMap<String, Object>();
        }
        eventValues.put("af_revenue", (double) priceValue);
        appsflyerCustomEvent(context, "af_purchase", eventValues);
    }
    public static void appsflyerEventLevelAchieved(Context context, Map<String, Object> eventValues){
        appsflyerCustomEvent(context, "af_level_achieved", eventValues);
    }
    public static void appsflyerEventAchievementUnlocked(Context context, Map<String, Object> eventValues){
        appsflyerCustomEvent(context, "af_achievement_unlocked", eventValues);
    }
    public static void appsflyerEventTutorialCompletion(Context context, Map<String, Object> eventValues){
        appsflyerCustomEvent(context, "af_tutorial_completion", eventValues);
    }
    public static void appsflyerCustomEvent(final Context context, final String eventName, Map<String, Object> eventValues){
        Map<String, Object> eventMap = customAppsFlyerParams(context, eventValues);
        // The outcome is only logged and is never returned to the caller.
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventMap, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                LogUtil.d("AppsFlyer log event " + eventName + " success");
            }
            @Override
            public void onError(int code, String message) {
                LogUtil.e("AppsFlyer log event failure, error code: " + code + ", error message: " + message);
            }
        });
    }
    /**
     * 为事件添加公共字段
     */
    private static Map<String,Object> customAppsFlyerParams(Context context, Map<String, Object> eventValues){
        // Values go into the caller's own map, not a copy, so the caller sees "cyid" afterwards
        // and any "cyid" it set is replaced; a null from SPUtils leaves the map as given.
        if(eventValues == null){
            eventValues = new HashMap<String, Object>();
        }
        if (SPUtils.getCYIDSP(context) != null) {
            eventValues.put("cyid", SPUtils.getCYIDSP(context));
        }
        return eventValues;
    }

    @Override
    public void onFirebaseNewToken(final String refreshedToken){
        LogUtil.d("CYAppsFlyer onFirebaseNewToken " + refreshedToken);
        // Each refreshed token goes to AppsFlyer's uninstall measurement, using the application
        // context derived from the plugin's context.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getContext().getApplicationContext(), refreshedToken);
    }
}
