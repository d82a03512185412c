/*
 * Holds the app's platform settings, parsed from one JSON object in the constructor and read-only
 * afterwards. Required keys are read with getString, getBoolean and getJSONObject, so a missing
 * appKey, appSecret, channelId, cmbiChannelId, BIuploadUrl, BIAppkey, appId,
 * is_takeOverCode_login, or either URL inside release_mode or debug_mode makes the constructor
 * throw JSONException. Optional keys use the opt methods and fall back to an empty string, false
 * or null. Getters return the stored values, and several of them swap null for an empty string.
 */
package com.ixraro.cyisdk.core.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Param {

    /**
     * The JSONObject passed to the constructor, kept so callers can read keys this class does not
     * map.
     */
    private final JSONObject jsonParam;
    private final String appKey;
    private final String appSecret;
    private final String channelId;
    private final String cmbiChannelId;
    private final String BIupload_url;
    private final String BIAppkey;
    private final String appId;
    private final boolean is_takeOverCode_login;
    private final String appRegion;
    /**
     * Null when loginChannels or its "vertical" entry is absent, so callers must check it before
     * iterating.
     */
    private final JSONArray verticalLoginTypes;
    private final JSONArray horizontalLoginTypes;
    private final String billing_release_url;
    private final String account_release_url;
    private final String billing_debug_url;
    private final String account_debug_url;
    private final String plugCafeId;
    private final String plugClientId;
    private final String plugClientSecret;
    private final String customerServiceAppKey;
    private final String customerServiceDomain;
    private final String customerServiceAppId;
    private final boolean enableCustomerServicePush;
    private final boolean googleADEnable;
    private final String appsFlyerDevKey;
    private final String crashsightSeverUrl;
    private final String crashsightAppId;

    /**
     * The first missing required key throws out of the constructor, so no partly filled Param is
     * returned. For example, if debug_mode lacks account_url, every earlier field has already been
     * read, yet the whole object is discarded.
     */
    public Param(JSONObject json)
            throws JSONException {
        jsonParam = json;
        appKey = json.getString("appKey");
        appSecret = json.getString("appSecret");
        channelId = json.getString("channelId");
        cmbiChannelId = json.getString("cmbiChannelId");
        BIupload_url = json.getString("BIuploadUrl");
        BIAppkey = json.getString("BIAppkey");
        appId = json.getString("appId");
        is_takeOverCode_login = json.getBoolean("is_takeOverCode_login");
        // optString gives "" when appRegion is absent, so a config without it still loads.
        appRegion = json.optString("appRegion");
        // Both URL pairs live in nested objects: release_mode and debug_mode must each exist and
        // contain billing_url and account_url.
        billing_release_url = json.getJSONObject("release_mode").getString("billing_url");
        account_release_url = json.getJSONObject("release_mode").getString("account_url");
        billing_debug_url = json.getJSONObject("debug_mode").getString("billing_url");
        account_debug_url = json.getJSONObject("debug_mode").getString("account_url");
        plugCafeId = json.optString("plugCafeId");
        plugClientId = json.optString("plugClientId");
        plugClientSecret = json.optString("plugClientSecret");
        customerServiceAppKey = json.optString("customerServiceAppKey");
        customerServiceDomain = json.optString("customerServiceDomain");
        customerServiceAppId = json.optString("customerServiceAppId");
        enableCustomerServicePush = json.optBoolean("enableCustomerServicePush");
        // optBoolean gives false when the key is missing, so getEnableGoogleAd returns false
        // unless the config sets google_ad_enable to true.
        googleADEnable = json.optBoolean("google_ad_enable");
        // The key is read exactly as spelled here, appsFylerDevKey; a config that spells it
        // another way yields "".
        appsFlyerDevKey = json.optString("appsFylerDevKey");
        // When loginChannels is missing, both login-type arrays are null. When it is present, each
        // array is null only if its own key is missing or is not an array.
        JSONObject loginChannels = json.optJSONObject("loginChannels");
        if (loginChannels != null) {
            verticalLoginTypes = loginChannels.optJSONArray("vertical");
            horizontalLoginTypes = loginChannels.optJSONArray("horizontal");
        } else {
            verticalLoginTypes = null;
            horizontalLoginTypes = null;
        }
        crashsightSeverUrl = json.optString("crashsight_url");
        crashsightAppId  = json.optString("crashsight_appId");
    }


    public String getAccount_debug_url() {
        return account_debug_url;
    }

    public String getAccount_release_url() {
        return account_release_url;
    }


    public String getAppId() {
        return appId;
    }


    public String getAppKey() {
        return appKey;
    }


    /**
     * Returns "" rather than null, so callers can concatenate or compare the result without a null
     * check.
     */
    public String getAppRegion() {
        return appRegion == null ? "" : appRegion;
    }


    public String getAppSecret() {
        return appSecret;
    }


    public String getAppsFlyerDevKey() {
        return appsFlyerDevKey;
    }

    public String getBIAppKey() {
        return BIAppkey;
    }


    public String getBIupload_url() {
        return BIupload_url;
    }


    public String getBilling_debug_url() {
        return billing_debug_url;
    }


    public String getBilling_release_url() {
        return billing_release_url;
    }


    public String getChannelId() {
        return channelId;
    }


    public String getCmbiChannelId() {
        return cmbiChannelId;
    }

    public String getCrashsightAppId() {
        return crashsightAppId;
    }

    public String getCrashsightSeverUrl() {
        return crashsightSeverUrl;
    }


    public boolean getEnableCustomerServicePush(){return  enableCustomerServicePush;}

    public boolean getEnableGoogleAd(){return googleADEnable;}

    public JSONArray getHorizontalLoginTypes() {
        return horizontalLoginTypes;
    }


    public boolean getIs_takeOverCode_login() {
        return is_takeOverCode_login;
    }


    /**
     * Returns the constructor's object itself, not a copy, so a change made through it is seen by
     * every holder of this Param.
     */
    public JSONObject getJson() {
        return jsonParam;
    }


    public String getPlugCafeId() {
        return plugCafeId == null ? "" : plugCafeId;
    }


    public String getPlugClientId() {
        return plugClientId == null ? "" : plugClientId;
    }


    public String getPlugClientSecret() {
        return plugClientSecret == null ? "" : plugClientSecret;
    }


    public JSONArray getVerticalLoginTypes() {
        return verticalLoginTypes;
    }

    public String getcustomerServiceAppId() {
        return customerServiceAppId == null ? "" : customerServiceAppId;
    }

    public String getcustomerServiceAppKey() {
        return customerServiceAppKey == null ? "" : customerServiceAppKey;
    }


    public String getcustomerServiceDomain() {
        return customerServiceDomain == null ? "" : customerServiceDomain;
    }


    /**
     * Prints every field with its raw value, starting with the whole JSON object.
     */
    @Override
    public String toString() {
        return "Param{" +
                "jsonParam=" + jsonParam +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", channelId='" + channelId + '\'' +
                ", cmbiChannelId='" + cmbiChannelId + '\'' +
                ", BIupload_url='" + BIupload_url + '\'' +
                ", BIAppkey='" + BIAppkey + '\'' +
                ", appId='" + appId + '\'' +
                ", is_takeOverCode_login=" + is_takeOverCode_login +
                ", appRegion='" + appRegion + '\'' +
                ", verticalLoginTypes=" + verticalLoginTypes +
                ", horizontalLoginTypes=" + horizontalLoginTypes +
                ", billing_release_url='" + billing_release_url + '\'' +
                ", account_release_url='" + account_release_url + '\'' +
                ", billing_debug_url='" + billing_debug_url + '\'' +
                ", account_debug_url='" + account_debug_url + '\'' +
                ", plugCafeId='" + plugCafeId + '\'' +
                ", plugClientId='" + plugClientId + '\'' +
                ", plugClientSecret='" + plugClientSecret + '\'' +
                ", customerServiceAppKey='" + customerServiceAppKey + '\'' +
                ", customerServiceDomain='" + customerServiceDomain + '\'' +
                ", customerServiceAppId='" + customerServiceAppId + '\'' +
                ", enableCustomerServicePush=" + enableCustomerServicePush +
                ", googleADEnable=" + googleADEnable +
                ", appsFlyerDevKey='" + appsFlyerDevKey + '\'' +
                ", crashsightSeverUrl='" + crashsightSeverUrl + '\'' +
                ", crashsightAppId='" + crashsightAppId + '\'' +
                '}';
    }
}
