/*
 * Static holder of the SDK's app configuration. init reads the CYPlatform.json asset into a Param,
 * keeps the application context, and takes the environment code and log flag from ProviderConfig;
 * every other accessor reads that shared state. Param-backed getters return an empty string, false
 * or 0 when init has not run or the asset failed to parse, so callers see missing settings rather
 * than an exception. The URL builders join the configured release or debug base to an
 * HttpConstants path chosen by the environment code, and fall back to built-in hosts when no
 * release base is set.
 */
package com.ixraro.cyisdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixraro.cyisdk.core.config.Param;
import com.ixraro.cyisdk.core.config.ProviderConfig;
import com.ixraro.cyisdk.core.constant.HttpConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfoUtil {

    // environment code taken from the ProviderConfig mode
    private static int releaseType;

    /**
     * "1" when ProviderConfig enables logging, otherwise "0"; null until init runs.
     */
    private static String debugMode;

    /**
     * Parsed CYPlatform.json; it stays null if init was never called or the first parse failed,
     * and a later failed parse keeps the previous value.
     */
    private static Param param;

    /**
     * Application context saved by init; getMetaData dereferences it, so it throws
     * NullPointerException if init has not run.
     */
    private static Context applicationContext;

    public static int getReleaseType() {
        return releaseType;
    }

    public static String getDebugMode() {
        return debugMode;
    }


    public static String getChannelID() {
        if (param != null) {
            return param.getChannelId();
        } else {
            return "";
        }
    }

    /**
     * Returns exactly what getChannelID returns.
     */
    public static String getChannel() {
        if (param != null) {
            return param.getChannelId();
        } else {
            return "";
        }
    }


    /**
     * Also logs an error, not only returns an empty string, when no configuration is loaded.
     */
    public static String getAppId() {
        if (param != null) {
            return param.getAppId();
        } else {
            Log.e("Init", "init exception appId is null.");
            return "";
        }
    }

    public static String getCrashSightServerUrl() {
        if (param != null) {
            return param.getCrashsightSeverUrl();
        } else {
            return "";
        }
    }

    public static String getGcmManager() {
        return "com.ixraro.cyisdk.gcm.manager.GcmManager";
    }

    /**
     * Falls back to 0 if the package manager cannot find this app's own package.
     */
    public static int getVersionCode(Context context) {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取包信息
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Falls back to the string "0" when the package is not found.
     */
    public static String getVersionName(Context context) {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取包信息
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Resource ID of the app icon, or 0 when no ApplicationInfo is available.
     */
    public static int getIcon(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        int icon = 0;
        if (appinfo != null)
            icon = appinfo.icon;
        return icon;
    }

    public static String getAppKey() {
        if (param != null) {
            return param.getAppKey();
        }
        return "";
    }

    public static String getAppRegion() {
        if (param != null) {
            return param.getAppRegion();
        }
        return "";
    }

    public static String getAppSecret() {
        if (param != null) {
            return param.getAppSecret();
        }
        return "";
    }

    public static boolean getIsTakeOverCodeLogin() {
        if (param != null) {
            return param.getIs_takeOverCode_login();
        }
        return false;
    }

    public static String getCrashSightAppId() {
        if (param != null) {
            return param.getCrashsightAppId();
        }

        return "";
    }

    /**
     * Picks the billing base by environment code: codes 1 and 2 use the debug URL when it is
     * non-empty, otherwise the release URL; 0, 4 and any other code use the release URL. The
     * billing path is then appended, so a release base R with code 0 gives R + "/billing". Without
     * configuration or a release URL, the built-in test host is used for codes 1 and 2 and the
     * production host for all other codes.
     */
    public static String getUrlBilling() {

        // Both stay null when param is null, which sends control to the fallback branch.
        String debugUrl = param != null ? param.getBilling_debug_url() : null;
        String baseUrl = param != null ? param.getBilling_release_url() : null;

        // A debug URL alone is not enough: this branch needs a non-empty release URL, so a debug
        // URL without a release URL is ignored and the built-in hosts are used.
        if (param != null && baseUrl != null && baseUrl.length() > 0) {
            switch (releaseType) {
                case 0:
                    return baseUrl += HttpConstants.URL_PROD_BILLING;
                case 1:
                    if (debugUrl != null && debugUrl.length() > 0) {
                        return debugUrl += HttpConstants.URL_PROD_BILLING;
                    } else {
                        return baseUrl += HttpConstants.URL_PROD_BILLING;
                    }
                case 2:
                    if (debugUrl != null && debugUrl.length() > 0) {
                        return debugUrl += HttpConstants.URL_PROD_BILLING;
                    } else {
                        return baseUrl += HttpConstants.URL_PROD_BILLING;
                    }
                case 4:
                    return baseUrl += HttpConstants.URL_PROD_BILLING;
                default:
                    return baseUrl += HttpConstants.URL_PROD_BILLING;
            }
        } else {
            switch (releaseType) {
                case 0:
                    return "https://api.service.example" + HttpConstants.URL_PROD_BILLING;
                case 1:
                    return "https://test-api.service.example" + HttpConstants.URL_PROD_BILLING;
                case 2:
                    return "https://test-api.service.example" + HttpConstants.URL_PROD_BILLING;
                case 4:
                    return "https://api.service.example" + HttpConstants.URL_PROD_BILLING;
                default:
                    return "https://api.service.example" + HttpConstants.URL_PROD_BILLING;
            }
        }

    }

    public static String getUrlAccount() {
        return "";
    }


    /**
     * Same selection as getUrlBilling, but with the account release and debug URLs and the foreign
     * account path appended; a null or empty release URL falls back to the built-in account hosts,
     * the test one for codes 1 and 2.
     */
    public static String getUrlUser() {
        String debugUrl = null;
        if (param != null && param.getAccount_release_url() != null&&!param.getAccount_release_url().equals("")) {
            debugUrl = param.getAccount_debug_url();
            String baseUrl = param.getAccount_release_url();
            switch (releaseType) {
                case 0:
                    return baseUrl += HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
                case 1:
                    if (debugUrl != null && debugUrl.length() > 0) {
                        return debugUrl += HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
                    } else {
                        return baseUrl += HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
                    }
                case 2:
                    if (debugUrl != null && debugUrl.length() > 0) {
                        return debugUrl += HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
                    } else {
                        return baseUrl += HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
                    }
                case 4:
                    return baseUrl += HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
                default:
                    return baseUrl += HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
            }
        } else {
            switch (releaseType) {
                case 0:
                    return "https://account.service.example" + HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
                case 1:
                    return "https://test-account.service.example" + HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
                case 2:
                    return "https://test-account.service.example" + HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
                case 4:
                    return "https://account.service.example" + HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
                default:
                    return "https://account.service.example" + HttpConstants.URL_PROD_ACCOUNT_FOREIGN;
            }
        }
    }

    /**
     * Must run before the other accessors. A missing or malformed asset is logged and leaves param
     * as it was, but the context, environment code and log flag are still set from ProviderConfig.
     */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        try {
            InputStream inputStream = context.getAssets().open("CYPlatform.json");
            String jsonstring = inputStreamToString(inputStream);
            // Any IOException or JSONException while opening, reading or parsing the asset lands
            // in the catch below.
            param = new Param(new JSONObject(jsonstring));
        } catch (Exception e) {
            Log.e("Init", "InitUtil init:CYPlatform.json error:" + e.toString());
            e.printStackTrace();
        }

        ProviderConfig providerConfig = new ProviderConfig(context);
        // This mode code drives the switches in the URL builders, where 1 and 2 select debug or
        // test hosts.
        releaseType = providerConfig.getMode().getCode();
        debugMode = providerConfig.isLog() ? "1" : "0";
        Log.e("Init", "InitUtil init:releaseType:" + releaseType + " ,debugMode:" + debugMode);
    }

    /**
     * Loads the same asset as init(Context) and reads releaseType from the bundle inside the try,
     * so a null bundle is caught and logged like an asset error; after the try, the environment
     * code is set from ProviderConfig, as in the other overload.
     */
    public static synchronized void init(Context context, Bundle bundle) {
        applicationContext = context.getApplicationContext();
        try {
            InputStream inputStream = context.getAssets().open("CYPlatform.json");
            String jsonstring = inputStreamToString(inputStream);
            param = new Param(new JSONObject(jsonstring));
            releaseType = bundle.getInt("releaseType", 0);
        } catch (Exception e) {
            Log.e("Init", "InitUtil init:CYPlatform.json error:" + e.toString());
            e.printStackTrace();
        }

        ProviderConfig providerConfig = new ProviderConfig(context);
        releaseType = providerConfig.getMode().getCode();
        debugMode = providerConfig.isLog() ? "1" : "0";
        Log.e("Init", "InitUtil init:releaseType:" + releaseType + " ,debugMode:" + debugMode);
    }

    /**
     * Reads the stream in 4096-byte chunks until read returns -1, closes it, and decodes all bytes
     * as UTF-8 at once; decoding only at the end keeps a multibyte character that spans two chunks
     * intact.
     */
    private static String inputStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream contentBuf = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int readSize = inputStream.read(buffer, 0, 4096);
            if (readSize == -1) {
                break;
            }
            contentBuf.write(buffer, 0, readSize);
        }
        inputStream.close();
        return new String(contentBuf.toByteArray(), "utf-8");
    }

    /**
     * Returns at most the first three configured entries, so a five-entry array yields entries 0
     * to 2. A missing array, missing configuration or any exception while reading gives the two
     * built-in defaults, while an empty array gives an empty list.
     */
    public static ArrayList<String> getHorizontalLoginTypes() {
        ArrayList<String> data = new ArrayList<String>();
        if (param != null) {
            JSONArray array = param.getHorizontalLoginTypes();
            if (array != null) {
                try {
                    for (int i = 0; i < array.length(); i++) {
                        data.add(array.getString(i));
                        if (data.size() >= 3) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Clears partial results so the defaults are not mixed with entries already
                    // read.
                    data.clear();
                    data.add("guest");
                    data.add("jianguo");
                }
            } else {
                data.add("guest");
                data.add("jianguo");
            }
        } else {
            data.add("guest");
            data.add("jianguo");
        }
        return data;
    }

    /**
     * Same rules as the horizontal list, with a different pair of defaults.
     */
    public static ArrayList<String> getVerticalLoginTypes() {
        ArrayList<String> data = new ArrayList<>();
        if (param != null) {
            JSONArray array = param.getVerticalLoginTypes();
            if (array != null) {
                try {
                    for (int i = 0; i < array.length(); i++) {
                        data.add(array.getString(i));
                        if (data.size() >= 3) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    data.clear();
                    data.add("facebook");
                    data.add("google");
                }
            } else {
                data.add("facebook");
                data.add("google");
            }
        } else {
            data.add("facebook");
            data.add("google");
        }

        return data;
    }


    public static String getAppsFlyerDevkey() {
        if (param != null) {
            return param.getAppsFlyerDevKey();
        }

        return "";
    }

    public static String getBannerUrl() {
        return getMetaData("isdk.get.banner_url");
    }

    public static String getRegistPushUrl() {
        return getMetaData("isdk.regist.push_url");
    }

    public static String getReplyPushUrl() {
        return getMetaData("isdk.reply.push_url");
    }

    /**
     * A key absent from the metadata bundle yields the string "null", not "". No metadata at all,
     * or a NameNotFoundException, leaves "".
     */
    public static String getMetaData(String keyName) {
        String data = "";
        Bundle bundle;
        try {
            // Only NameNotFoundException is caught; calling this before init throws out of the
            // method because applicationContext is null.
            ApplicationInfo applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            bundle = applicationInfo.metaData;
            if (bundle != null) {
                // String.valueOf also turns numeric or boolean metadata into its text form.
                data = String.valueOf(bundle.get(keyName));
            }

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }

        return data;
    }

    public static String getCustomerServiceAppkey() {
        if (param != null) {
            return param.getcustomerServiceAppKey();
        }
        return "";
    }

    public static String getCustomreServiceAppID() {
        if (param != null) {
            return param.getcustomerServiceAppId();
        }
        return "";
    }

    public static String getCustomerServiceDomain() {
        if (param != null) {
            return param.getcustomerServiceDomain();
        }
        return "";
    }

    public static boolean getEnableCustomerServicePush() {
        if (param != null) {
            return param.getEnableCustomerServicePush();
        }
        return false;
    }

    public static String getBIAppKey() {
        if (param != null) {
            return param.getBIAppKey();
        }
        return "";
    }

    public static String getMBIUrl() {
        if (param != null) {
            return param.getBIupload_url();
        }
        return "";
    }

    public static String getPlugClientId() {
        if (param != null) {
            return param.getPlugClientId();
        } else {
            Log.e("Init", "init exception Plug ClientId is null");
            return "";
        }
    }

    /**
     * Fixed class names that CYISDKPluginsManager checks with ClassExecuteUtils.isClass, so a
     * plugin is active only if its module is packaged in the app.
     */
    public static String getAppsFlyerPluginName() {
        return "com.ixraro.cyisdk.appsflyer.CYAppsFlyer";
    }


    public static String getCrashSightPluginName() {
        return "com.ixraro.cyisdk.crashsight.CrashSightPlugin";
    }

    public static boolean getEnableGoogleAd() {
        if (param != null) {
            return param.getEnableGoogleAd();
        }
        return false;
    }

    public static String getCustomerServicePluginName() {
        return "com.cyou.cyisdk.customerservice.CSManager";
    }

    public static String getGoogleAdPluginInitName() {
        return "com.ixraro.cyisdk.advert.ADPlugin";
    }

    /**
     * Returns the same CMBI channel ID as getCmbiChannelId.
     */
    public static String getMediaChannelID() {
        if (param != null) {
            return param.getCmbiChannelId();
        }
        return "";
    }

    /**
     * Differs from getGoogleAdPluginInitName; the plugin manager constructs the class named there,
     * not this one.
     */
    public static String getGoogleAdPluginName() {
        return "com.ixraro.cyisdk.advert.AdManager";
    }

    public static String getPlugClientSecret() {
        if (param != null) {
            return param.getPlugClientSecret();
        } else {
            Log.e("Init", "init exception Plug ClientSecret is null");
            return "";
        }
    }

    /**
     * Parses the configured cafe ID as an int: "1234" gives 1234, while a missing, empty or
     * non-numeric value is logged and gives 0.
     */
    public static int getPlugCafeId() {
        if (param != null && !TextUtils.isEmpty(param.getPlugCafeId())) {
            try {
                return Integer.parseInt(param.getPlugCafeId());
            } catch (Exception e) {
                Log.e("Init", "init exception, Plug CafeId is Not a Number");
                return 0;
            }
        } else {
            Log.e("Init", "init exception Plug CafeId is null");
            return 0;
        }
    }

    public static String getCmbiChannelId() {
        if (param != null) {
            return param.getCmbiChannelId();
        }
        return "";
    }


}
