/*
 * Exposes static entry points that the game engine calls to reach the SDK. Each entry point logs
 * its arguments, then either forwards to a feature helper (account, pay, ads, BI, push, config,
 * social) or reads a value from the CYISDKPlatform singleton. Two static fields hold the shared
 * state: the host Activity and the result listener. UnityActivity.onCreate sets both, and most
 * helper calls receive them. Getters return their value directly. Action methods return void, so
 * their outcome can only reach the game through the listener, and setActivity and setCallback must
 * run before the game calls anything else.
 */
package com.ixraro.cyisdk.game.unity;

import android.app.Activity;

import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.function.BridgeAccount;
import com.ixraro.cyisdk.game.unity.function.BridgeAd;
import com.ixraro.cyisdk.game.unity.function.BridgeAppsflyer;
import com.ixraro.cyisdk.game.unity.function.BridgeBIPlugin;
import com.ixraro.cyisdk.game.unity.function.BridgeConfig;
import com.ixraro.cyisdk.game.unity.function.BridgePay;
import com.ixraro.cyisdk.game.unity.function.BridgePush;
import com.ixraro.cyisdk.game.unity.function.BridgeSocial;

/**
 * All members are static, so one Activity and one listener serve the whole process, and a later
 * setActivity or setCallback replaces the earlier value for every following call.
 */
public class GameBridge {

    /**
     * This listener is handed to every helper that may report an outcome, and it is null until
     * setCallback runs.
     */
    private static OnSdkResultListener callback;
    /**
     * This Activity is the context passed to most helpers and to the device-specific platform
     * getters, and it is null until setActivity runs.
     */
    private static Activity mActivity;

    /**
     * UnityActivity.onCreate calls this with a listener that forwards each result string to the
     * engine.
     */
    public static void setCallback(OnSdkResultListener cb) {
        callback = cb;
    }

    /**
     * UnityActivity.onCreate calls this before it hands the launch intent to the platform.
     */
    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    // call by game
    public static void initSDK(String biName) {
        // Initialization goes through the account helper, and the listener is passed with it, so
        // any init outcome can only reach the game if setCallback has already run.
        LogUtil.i("initSDK() start; biName = " + biName);
        BridgeAccount.initSDK(mActivity, biName, callback);
    }

    /**
     * This getter and those below it read straight from the platform singleton and return to the
     * caller without the listener; only getIp and getDeviceId need the Activity.
     */
    public static String getIp() {
        return CYISDKPlatform.getInstance().getIP(mActivity);
    }

    public static String getMediaChannelId() {
        return CYISDKPlatform.getInstance().getMediaChannelId();
    }

    public static String getDeviceId() {
        return CYISDKPlatform.getInstance().getDeviceId(mActivity);
    }

    public static String getAppkey() {
        return CYISDKPlatform.getInstance().getAppkey();
    }

    public static String getSDKVersion() {
        return CYISDKPlatform.getInstance().getSDKVersion();
    }

    public static String getChannelId() {
        return CYISDKPlatform.getInstance().getChannelId();
    }

    public static boolean isLog() {
        // Returns true only when the debug mode string is exactly "1"; for example, "0" or "true"
        // both give false.
        String debugMode = AppInfoUtil.getDebugMode();
        LogUtil.i("isLog() start;  debugMode = " + debugMode);
        return debugMode.equals("1");
    }

    public static int getMode() {
        // The release type is returned exactly as AppInfoUtil reports it, and no mapping is added
        // here.
        int mode = AppInfoUtil.getReleaseType();
        LogUtil.i("getMode() start;  mode = " + mode);
        return mode;
    }

    public static void pay(String json) {
        LogUtil.i("pay() start; json = " + json);
        // The order payload stays a raw JSON string here, because any parsing or checking of it
        // happens inside BridgePay.
        BridgePay.pay(mActivity, json, callback);
    }

    /**
     * goodsData, getLocalGoodsList and patch take nothing beyond the shared Activity and listener,
     * so their results can only arrive through the listener.
     */
    public static void goodsData() {
        LogUtil.i("goodsData() start;");
        BridgePay.goodsData(mActivity, callback);
    }

    public static void getLocalGoodsList() {
        LogUtil.i("getLocalGoodsList() start;");
        BridgePay.getLocalGoodsList(mActivity, callback);
    }

    public static void patch() {
        LogUtil.i("patch() start;");
        BridgePay.patch(mActivity, callback);
    }

    public static void login() {
        LogUtil.i("login() start;");
        BridgeAccount.login(mActivity, callback);
    }

    public static void logout() {
        LogUtil.i("logout() start;");
        // Unlike login, this call hands BridgeAccount only the Activity and no listener.
        BridgeAccount.logout(mActivity);
    }

    public static void initAd(String adId) {
        LogUtil.i("initAd() start; adId = " + adId);
        // initAd and showAd both pass adId together with the listener, and this bridge keeps no
        // record of which ids were initialised.
        BridgeAd.initAd(mActivity, adId, callback);
    }

    public static void showAd(String adId) {
        LogUtil.i("showAd() start; adId = " + adId);
        BridgeAd.showAd(mActivity, adId, callback);
    }

    /**
     * Of the BI and customer service calls from here to setCustomerServiceNetworkCheck, only
     * permissionReRequest and setCustomerServiceNetworkCheck pass the listener; the rest return
     * nothing to the game.
     */
    public static void printGameEventLog(String eventCode) {
        LogUtil.i("printGameEventLog() start; eventCode = " + eventCode);
        BridgeBIPlugin.printGameEventLog(mActivity, eventCode);
    }

    public static void recordCriticalOperationLogOnCustomreService(String log) {
        LogUtil.i("recordCriticalOperationLogOnCustomreService() start; log = " + log);
        BridgeBIPlugin.recordCriticalOperationLogOnCustomreService(mActivity, log);
    }

    public static void facebookEvent(String key, String json) {
        LogUtil.i("facebookEvent() start; key = " + key + ", json = " + json);
        BridgeBIPlugin.facebookEvent(mActivity, key, json);
    }

    public static void firebaseEvent(String key, String json) {
        LogUtil.i("firebaseEvent() start; key = " + key + ", json = " + json);
        BridgeBIPlugin.firebaseEvent(mActivity, key, json);
    }

    /**
     * Setting the language and entering customer service need no Activity, so only the strings are
     * forwarded.
     */
    public static void setCustomerServiceLanguage(String languageType) {
        LogUtil.i("setCustomerServiceLanguage() start; languageType = " + languageType);
        BridgeBIPlugin.setCustomerServiceLanguage(languageType);
    }

    public static void enterCustomerService(String entranceId, String welcomeMessage) {
        LogUtil.i("enterCustomerService start entranceId = " + entranceId + ", welcomMessage = " + welcomeMessage);
        BridgeBIPlugin.enterCustomerService(entranceId, welcomeMessage);
    }

    public static void setCustomerInfo(String userInfo) {
        LogUtil.i("setCustomerInfo() start; userInfo = " + userInfo);
        BridgeBIPlugin.setCustomerInfo(mActivity, userInfo);
    }

    public static void permissionReRequest(String dialogTitle, String dialogContent, String positiveName, String negativeName, String... permissions) {
        LogUtil.i("permissionReRequest() start;");
        // Because permissions is varargs, a call with no permissions gives an empty array, and it
        // goes last in the helper call, after the listener.
        BridgeBIPlugin.permissionReRequest(mActivity, dialogTitle, dialogContent, positiveName, negativeName, callback, permissions);
    }

    public static void setCustomerServiceNetworkCheck(String address) {
        LogUtil.i("setCustomerServiceNetworkCheck() start; address = " + address);
        // The network check gets the address and the listener but no Activity.
        BridgeBIPlugin.setCustomerServiceNetworkCheck(address, callback);
    }

    public static void getFirebaseToken() {
        LogUtil.i("getFirebaseToken() start");
        // Both push methods return void, so a token or a received message can only come back
        // through the listener passed here.
        BridgePush.getFirebaseToken(mActivity, callback);
    }

    public static void receiveFirebaseMessage() {
        LogUtil.i("revicedFirebaseMessage() start");
        BridgePush.callFirebaseMessage(mActivity, callback);
    }

    // Apps Flyer BI
    public static void appsflyerEventStartPurchase(String json) {
        LogUtil.i("appsflyerEventStartPurchase() start; json = " + json);
        // Every appsflyer method from here on passes the Activity and the raw JSON string with no
        // listener and returns nothing.
        BridgeAppsflyer.appsflyerEventStartPurchase(mActivity, json);
    }

    public static void appsflyerCustomEvent(String eventName, String json) {
        LogUtil.i("appsflyerCustomEvent() start; eventName = " + eventName + ", json = " + json);
        BridgeAppsflyer.appsflyerCustomEvent(mActivity, eventName, json);
    }

    public static void appsflyerEventPurchaseCompletion(String price, String json) {
        LogUtil.i("appsflyerEventPurchaseCompletion() start; price = " + price + ", json = " + json);
        // The price travels as a String separate from the JSON payload, and no number parsing
        // happens here.
        BridgeAppsflyer.appsflyerEventPurchaseCompletion(mActivity, price, json);
    }

    public static void appsflyerEventLevelAchieved(String json) {
        LogUtil.i("appsflyerEventLevelAchieved() start; json = " + json);
        BridgeAppsflyer.appsflyerEventLevelAchieved(mActivity, json);
    }

    public static void appsflyerEventTutorialCompletion(String json) {
        LogUtil.i("appsflyerEventTutorialCompletion() start; json = " + json);
        BridgeAppsflyer.appsflyerEventTutorialCompletion(mActivity, json);
    }

    public static void appsflyerEventAchievementUnlocked(String json) {
        LogUtil.i("appsflyerEventAchievementUnlocked() start; json = " + json);
        BridgeAppsflyer.appsflyerEventAchievementUnlocked(mActivity, json);
    }

    public static void appsflyerEventLogin(String json) {
        LogUtil.i("appsflyerEventLogin() start; json = " + json);
        BridgeAppsflyer.appsflyerEventLogin(mActivity, json);
    }

    public static void appsflyerEventCompleteRegistration(String json) {
        LogUtil.i("appsflyerEventCompleteRegistration() start; json = " + json);
        BridgeAppsflyer.appsflyerEventCompleteRegistration(mActivity, json);
    }

    public static void getHost() {
        LogUtil.i("getHost() start");
        // Although named as a getter, this returns void, so the host value can only come back
        // through the listener.
        BridgeConfig.getHost(mActivity, callback);
    }

    public static void goToRateWithDialog(boolean withDialog) {
        LogUtil.i("goToRateWithDialog() start; withDialog = " + withDialog);
        BridgeSocial.goToRateWithDialog(mActivity, withDialog);
    }

    public static int getRateTimes(String rateTimeName) {
        LogUtil.i("getRateTimes() start; rateTimeName = " + rateTimeName);
        // Unlike most action calls, this returns the count directly from BridgeSocial, keyed by
        // rateTimeName.
        return BridgeSocial.getRateTimes(mActivity, rateTimeName);
    }

    public static void FbInvite(String message, String locationId) {
        LogUtil.i("FbInvite() start; message = " + message + ", locationId" + locationId);
        // The invite, share and friends calls all pass the listener, and locationId is forwarded
        // unchanged.
        BridgeSocial.FbInvite(mActivity, message, locationId, callback);
    }

    public static void FbShare(String link, String imagePath, String locationId) {
        LogUtil.i("FbShare() start; link = " + link + "， imagePath = " + imagePath + ", locationId" + locationId);
        BridgeSocial.FbShare(mActivity, link, imagePath, locationId, callback);
    }

    public static void getFacebookFriends() {
        LogUtil.i("getFacebookFriends() start;");
        BridgeSocial.getFacebookFriends(mActivity, callback);
    }

    public static void bindAccount(String bindType) {
        LogUtil.i("bindAccount() start; bindType = " + bindType);
        // bindType is passed as a string to choose the account kind, while getBindInfo below takes
        // no argument and relies on the listener for its data.
        BridgeAccount.bindAccount(mActivity, bindType, callback);
    }

    public static void getBindInfo() {
        LogUtil.i("getBindInfo() start;");
        BridgeAccount.getBindInfo(mActivity, callback);
    }

    public static void twitterShare(String text, String url, String path) {
        LogUtil.i("twitterShare() start; text = " + text + ", url = " + url + ", path = " + path);
        // text, url and path are forwarded as given, and none of them is checked for null here.
        BridgeSocial.twitterShare(mActivity, text, url, path, callback);
    }

}
