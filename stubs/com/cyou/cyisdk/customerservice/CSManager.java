// Stand-in for the customer-service plugin's CSManager, reached by reflection: keeps the language,
// the player's info and the operation records it is given (logging each), opens the service as a
// log line, and checks that an address really answers.
package com.cyou.cyisdk.customerservice;

import android.content.Context;
import android.util.Log;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.constant.LanguageType;
import com.ixraro.cyisdk.core.exception.ISDKException;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CSManager {

    private static final String TAG = "CSManager";
    private static final CSManager instance = new CSManager();

    private Context context;
    private LanguageType language;
    private CSUserInfo userInfo;
    private final List<String> records = new ArrayList<>();

    public static CSManager getInstance() {
        return instance;
    }

    public void init(Context context, ISDKCallback callback) {
        this.context = context.getApplicationContext();
        Log.i(TAG, "init");
        callback.onSuccess("customer service ready");
    }

    public void updateServicelanguage(LanguageType language) {
        this.language = language;
        Log.i(TAG, "updateServicelanguage " + language);
    }

    public void clearCustomerInfo() {
        userInfo = null;
        Log.i(TAG, "clearCustomerInfo");
    }

    public void setCustomerInfo(Context context, CSUserInfo info) {
        userInfo = info;
        Log.i(TAG, "setCustomerInfo " + info);
    }

    public void recordCriticalOperationLog(Context context, String log) {
        synchronized (records) {
            records.add(log);
        }
        Log.i(TAG, "recordCriticalOperationLog " + log);
    }

    public void enterCustomerService(String entranceId, String welcomeMessage) {
        Log.i(TAG, "enterCustomerService " + entranceId + " '" + welcomeMessage + "' for " + userInfo
                + " in " + language + " with " + records.size() + " records");
    }

    /** Answers on a worker thread whether the address (a URL, or a host) gives an HTTP answer. */
    public void setNetworkCheck(final String address, final ISDKCallback callback) {
        new Thread(() -> {
            long start = System.currentTimeMillis();
            try {
                URL url = new URL(address.contains("://") ? address : "http://" + address);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                int status = conn.getResponseCode();
                conn.disconnect();
                JSONObject result = new JSONObject();
                result.put("address", address);
                result.put("status", status);
                result.put("time", System.currentTimeMillis() - start);
                Log.i(TAG, "setNetworkCheck " + result);
                callback.onSuccess(result.toString());
            } catch (Exception e) {
                Log.i(TAG, "setNetworkCheck " + address + " failed: " + e);
                callback.onError(new ISDKException(99999, address + " does not answer: " + e));
            }
        }, "CSNetworkCheck").start();
    }
}
