/*
 * Describes the SDK build and its feature switches. newInstance first parses the CYSdk.json asset;
 * if that fails, it asks a ParentApk class, found by reflection, for its config and marks that
 * result as parent. The constructor reads keys in a fixed order and swallows JSONException, so a
 * missing key leaves that field and every later one at its default. Setters let callers change any
 * field after loading.
 */
package com.ixraro.cyisdk.core.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {
    private boolean callBackInCode;
    private boolean exitDialog;
    private boolean fbInvite;
    private boolean fbShare;
    private boolean logout;
    private int minSdkVersion;
    private int targetSdkVersion;
    /**
     * True only for a config obtained from ParentApk through newInstance, or one flagged through
     * setParent.
     */
    private boolean parent = false;
    private boolean serviceCenter;
    private boolean switchUser;
    private String channelVersion;
    private int versionCode;
    private String versionName;
    private boolean userCenter;

    /**
     * Example: if the JSON lacks minSdkVersion, then versionName, channelVersion and versionCode
     * are set while minSdkVersion, targetSdkVersion and all booleans stay 0 or false, and the
     * object is still returned.
     */
    public SdkConfig(final JSONObject json) {
        try {
            versionName = json.getString("versionName");
            channelVersion = json.getString("channelVersion");
            versionCode = json.getInt("versionCode");
            minSdkVersion = json.getInt("minSdkVersion");
            targetSdkVersion = json.getInt("targetSdkVersion");
            callBackInCode = json.getBoolean("callBackInCode");
            logout = json.getBoolean("logout");
            switchUser = json.getBoolean("switchUser");
            userCenter = json.getBoolean("userCenter");
            serviceCenter = json.getBoolean("serviceCenter");
            exitDialog = json.getBoolean("exitDialog");
            fbShare = json.getBoolean("fbShare");
            fbInvite = json.getBoolean("fbInvite");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads 4096 bytes at a time, decodes once as UTF-8 so multi-byte characters survive chunk
     * edges, and closes the stream at the end.
     */
    private static String inputStreamToString(final InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
            result.write(buffer, 0, length);
        }
        inputStream.close();
        return new String(result.toByteArray(), "utf-8");
    }

    /**
     * Returns null when both the asset and the reflective lookup fail.
     */
    public static SdkConfig newInstance(final Context context) {
        SdkConfig sdkConfig = null;
        // A missing asset or invalid JSON throws here and is ignored, leaving sdkConfig null so
        // the fallback runs. A file that is present but incomplete does not throw, because the
        // constructor catches its own errors.
        try {
            sdkConfig = new SdkConfig(new JSONObject(inputStreamToString(
                    context.getAssets().open("CYSdk.json"))));
        } catch (Exception ignored) {
        }
        if (sdkConfig == null) {
            try {
                // ParentApk must be loadable and expose a public no-argument getSdkConfig;
                // invoking it with a null receiver works only if that method is static.
                Class parentApk = Class.forName("com.ixraro.mgp.sdk.platform.channel.ParentApk");
                Method method = parentApk.getMethod("getSdkConfig");
                // If getSdkConfig returns null, setting parent throws, the exception is caught,
                // and newInstance returns null.
                sdkConfig = (SdkConfig) method.invoke(null);
                sdkConfig.parent = true;
            } catch (Exception ignored) {
            }
        }
        return sdkConfig;
    }

    public String getChannelVersion() {
        return channelVersion;
    }


    public int getMinSdkVersion() {
        return minSdkVersion;
    }


    public int getTargetSdkVersion() {
        return targetSdkVersion;
    }


    public int getVersionCode() {
        return versionCode;
    }


    public String getVersionName() {
        return versionName;
    }


    public boolean isCallBackInCode() {
        return callBackInCode;
    }


    public boolean isExitDialog() {
        return exitDialog;
    }


    public boolean isFbInvite() {
        return fbInvite;
    }


    public boolean isFbShare() {
        return fbShare;
    }


    public boolean isLogout() {
        return logout;
    }




    public boolean isParent() {
        return parent;
    }


    public boolean isServiceCenter() {
        return serviceCenter;
    }


    public boolean isSwitchUser() {
        return switchUser;
    }



    public boolean isUserCenter() {
        return userCenter;
    }



    public void setCallBackInCode(final boolean callBackInCode) {
        this.callBackInCode = callBackInCode;
    }

    public void setChannelVersion(final String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public void setExitDialog(final boolean exitDialog) {
        this.exitDialog = exitDialog;
    }

    public void setFbInvite(final boolean fbInvite) {
        this.fbInvite = fbInvite;
    }

    public void setFbShare(final boolean fbShare) {
        this.fbShare = fbShare;
    }

    public void setLogout(final boolean logout) {
        this.logout = logout;
    }

    public void setMinSdkVersion(final int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    /**
     * Lets callers flag or unflag the config as coming from ParentApk without going through
     * newInstance.
     */
    public void setParent(final boolean parent) {
        this.parent = parent;
    }

    public void setServiceCenter(final boolean serviceCenter) {
        this.serviceCenter = serviceCenter;
    }

    public void setSwitchUser(final boolean switchUser) {
        this.switchUser = switchUser;
    }

    public void setTargetSdkVersion(final int targetSdkVersion) {
        this.targetSdkVersion = targetSdkVersion;
    }

    public void setUserCenter(final boolean userCenter) {
        this.userCenter = userCenter;
    }

    public void setVersionCode(final int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

}
