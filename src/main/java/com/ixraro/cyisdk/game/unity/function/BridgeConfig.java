/*
 * Requests the server host addresses from CYISDKPlatform and reports them to the listener as a
 * baseCallbackResult string.
 */
package com.ixraro.cyisdk.game.unity.function;

import android.app.Activity;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.OnSdkResultListener;
import com.ixraro.cyisdk.game.unity.ResultCode;

/**
 * 获得各个服务器的Host地址
 */

public class BridgeConfig extends BridgeBase {
    public static void getHost(Activity activity, final OnSdkResultListener callback) {
        CYISDKPlatform.getInstance().getHost(activity, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success carries the parsed host JSON under HOST_SUCCESS, or an empty data string
                // when the answer is empty or not a JSON object; failures carry err_code and
                // message under HOST_FAILED.
                callback.onResult(baseCallbackResult(ResultCode.HOST_SUCCESS, getJsonData(result)));
            }

            @Override
            public void onError(ISDKException e) {
                callback.onResult(baseCallbackResult(ResultCode.HOST_FAILED, baseError(e.getErrCode(), e.getMessage())));
            }
        });
    }
}
