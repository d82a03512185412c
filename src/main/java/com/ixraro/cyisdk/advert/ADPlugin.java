/*
 * Starts Google Mobile Ads and decides whether ads are enabled. It first applies the cached
 * "adEnable" value, then requests the "AD" key from the online config service, stores the result
 * and updates the flag. The SDK callback and the config request run independently and each sets
 * its own status flag. requestCallBack reports to the plugins manager's online-config listener
 * only after both flags are set, so whichever finishes second delivers the report.
 */
package com.ixraro.cyisdk.advert;

import android.content.Context;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.plugin.CYISDKPluginsManager;
import com.ixraro.cyisdk.core.plugin.CYPluginModule;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.d0.b_2;
import com.google.android.gms.ads.d0.c_2;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADPlugin extends CYPluginModule {

    /**
     * Plugin-config key whose stored string enables ads only when it equals "YES".
     */
    private static final String AD_ENABLE_KEY = "adEnable";

    /**
     * Set when the SDK initialization callback runs; requestCallBack sends nothing until both this
     * and requestConfigStatus are true.
     */
    private boolean initStatus = false;
    private boolean requestConfigStatus = false;
    /**
     * Static, so getAdEnable can read it without an instance, and all instances share it.
     */
    private static boolean adEnable = false;

    public ADPlugin(Context context, ISDKCallback<String> callback) {
        super(context, callback);
    }

    public static boolean getAdEnable() {
        return adEnable;
    }

    private void requestCallBack(int code, String msg) {
        // With no listener registered the result is dropped, not kept for later.
        if (initStatus && requestConfigStatus && CYISDKPluginsManager.getInstance().getOnlineConfigListener() != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("type", "ad");
                result.put("code", code);
                result.put("message", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CYISDKPluginsManager.getInstance().getOnlineConfigListener().onlineConfigResult(result.toString());
        }
    }

    private void requestPluginOnlineConfig(final Context context) {
        LogUtil.d("ADPlugin getLogrequestOnlineConfig start");
        if (!NetWorkUtil.isNetworkConnected(context)) {
            // The request is over, as on a failed request: the cached flag stays in effect.
            requestConfigStatus = true;
            // Without a network the cached flag set in initPlugin stays in effect, and code 90001
            // is reported.
            requestCallBack(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
        } else {
            try {
                RequestParams map = new RequestParams();
                map.put("keys", "AD");
                String url = AppInfoUtil.getUrlBilling() + "/cyou/sys/maintainmap/getValuesByKeys.json";
                // Asks for the "AD" key; the handlers below run later, after initPlugin has
                // returned.
                HttpUtil.get(context, url, AppInfoUtil.getChannel(), map, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        LogUtil.d("request AD Plugin OnlineConfig onFailure");
                        if (responseBody != null) {
                            LogUtil.d("onFailure content: " + new String(responseBody));
                        } else {
                            LogUtil.d("onFailure content is null.");
                        }
                        // On failure neither the stored config nor adEnable changes, and the HTTP
                        // status code is reported as the result code.
                        requestConfigStatus = true;
                        requestCallBack(statusCode, "request ad online config failure");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // Starts from the cached value, so a parse exception leaves the stored
                        // value as it was, because finally writes the same value back.
                        String adEnableFromWeb = (String) SPUtils.getPluginConfig(context, AD_ENABLE_KEY);
                        try {
                            if (responseBody != null) {
                                String responseStr = new String(responseBody);
                                LogUtil.d("request AD Plugin OnlineConfig onSuccess: content - " + responseStr);
                                //查找 key 为 AD 的配置项，找不到时为 NO
                                JSONArray jsonArray = new JSONArray(responseStr);
                                if (jsonArray.length() < 1) {
                                    adEnableFromWeb = "NO";
                                }
                                // Non-"AD" entries set "NO" until "AD" is found. For
                                // [{"key":"X"},{"key":"AD","value":"yes"}] the value becomes "NO"
                                // and then "YES", which enables ads.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String key = jsonObject.optString("key");
                                    if (key.equals("AD")) {
                                        // A missing value gives an empty string. A value like
                                        // "true" becomes "TRUE", which does not enable ads.
                                        adEnableFromWeb = jsonObject.optString("value").toUpperCase();
                                        break;
                                    }
                                    adEnableFromWeb = "NO";
                                }
                            } else {
                                adEnableFromWeb = "NO";
                                LogUtil.d("ResponseBody is null.");
                            }
                        } catch (Exception e) {
                            LogUtil.e(e);
                        } finally {
                            // Runs even after a parse error, so the flag always matches whatever
                            // is persisted here.
                            SPUtils.setPluginConfig(context, AD_ENABLE_KEY, adEnableFromWeb);
                            if (adEnableFromWeb != null && adEnableFromWeb.equals("YES")) {
                                adEnable = true;
                            } else {
                                adEnable = false;
                            }
                        }
                        requestConfigStatus = true;
                        // Reported as success with code 0 even when the body was empty or could
                        // not be parsed.
                        requestCallBack(0, "request ad online config success");
                    }

                });
            } catch (Exception e) {
                LogUtil.e(e);
                // Exceptions raised while building or sending the request still mark the request
                // as finished and report code 99999.
                requestConfigStatus = true;
                requestCallBack(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
            }
        }
    }

    @Override
    public void initPlugin() {
        LogUtil.d("ADPlugin init start");
        MobileAds.b(getContext(), new c_2() {
            @Override
            public void onInitializationComplete(b_2 initializationStatus) {

                LogUtil.d("google admob initial status " + initializationStatus.a());


                // Only this success path is reported to mCallback.
                if (mCallback != null) {
                    mCallback.onSuccess(initializationStatus.toString());
                }
                initStatus = true;
                requestCallBack(0, "google admob initial status success");
            }
        });
        String adEnableFromCache = (String) SPUtils.getPluginConfig(getContext(), AD_ENABLE_KEY);
        // Applied before the network reply so getAdEnable reflects the last stored config; with
        // nothing cached yet, ads stay disabled.
        adEnable = (adEnableFromCache != null && adEnableFromCache.equals("YES"));
        //在线参数
        requestPluginOnlineConfig(getContext());
    }
}
