/*
 * Gathers the runtime settings the SDK starts from: the mode and log switch from ProviderConfig,
 * the app's label and version from the package manager, and the platform Param parsed from the
 * CYPlatform.json asset. All of this is done once in the constructor, and afterwards the object is
 * read through getters. Orientation and device id are static, so every instance shares them, and
 * isLandscape keeps its default of true until configLandscape is called with an activity.
 */
package com.ixraro.cyisdk.core.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixraro.cyisdk.core.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class PlatformConfig {

    /**
     * Public and static, so it is set from outside and shared by every instance; getDeviceId only
     * reads it.
     */
    public static String deviceId;
    private static boolean landscape = true;
    private final Context context;
    private final String appName;
    private final String appVersionName;
    private final int appVersionCode;
    private final boolean log;
    private String ip;
    /**
     * Starts true and only becomes false through initFailed; no method sets it back.
     */
    private boolean init = true;
    private Mode mode;
    private Param appkey_param;
    private Param param;
    private JSONObject pluginParam;

    private SdkConfig sdkConfig;

    /**
     * On a blank or unparsable asset, appkey_param stays null but construction still succeeds, so
     * getAppKParam can return null.
     */
    public PlatformConfig(Context context) {
        this.context = context;
        ProviderConfig providerConfig = new ProviderConfig(context);
        log = providerConfig.isLog();
        Log.d("TAG", "Log = " + log);
        mode = providerConfig.getMode();
        appName = getApplicationName(context);
        appVersionName = getAppVersionName(context);
        appVersionCode = getAppVersionCode(context);
        try {
            // The asset is opened twice because inputStreamToString closes the stream it reads;
            // this first read only checks that the file is not blank.
            if (inputStreamToString(context.getAssets().open("CYPlatform.json")).trim().length() == 0) {
                LogUtil.e("初始化 获取 CYPlatform.json 数据不存在");
                return;
            }
            appkey_param = new Param(new JSONObject(inputStreamToString(
                    context.getAssets().open("CYPlatform.json"))));
        } catch (Exception e) {
            LogUtil.e("初始化 获取 CYPlatform.json 数据异常，请与demo内 CYPlatform.json 对比");
            e.printStackTrace();
        }
    }

    /**
     * Only the two fixed landscape constants count, so REVERSE_LANDSCAPE or SENSOR give false. The
     * result goes into the static field, which changes isLandscape for all instances.
     */
    public static boolean configLandscape(Activity activity) {
        int orientation = activity.getRequestedOrientation();
        landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        return landscape;
    }

    private static int getAppVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to 0 when the package info cannot be read.
        int versionCode = 0;
        if (info != null) {
            versionCode = info.versionCode;
        }
        return versionCode;
    }

    private static String getAppVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to "unKnow" when the package info cannot be read.
        String versionName = "unKnow";
        if (info != null) {
            versionName = info.versionName;
        }
        return versionName;
    }

    private static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    private static String inputStreamToString(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // Reads 4096 bytes at a time until end of stream, then decodes the whole buffer once as
        // UTF-8, so a multi-byte character split across two chunks stays intact.
        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
            result.write(buffer, 0, length);
        }
        inputStream.close();
        return new String(result.toByteArray(), "utf-8");
    }

    private void setIp(String ip) {
        this.ip = ip;
    }

    public void attemptUpdateIp() {
    }

    public Param getAppKParam() {
        return appkey_param;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIp() {
        return ip;
    }

    public Mode getMode() {
        return mode;
    }

    public Param getParam() {
        return param;
    }

    public JSONObject getPluginParam() {
        return pluginParam;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void initFailed() {
        this.init = false;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isLog() {
        return log;
    }
}
