/*
 * Bridges the platform's Firebase messaging to Unity listeners. A token request reports success or
 * failure codes. Message delivery has only a completion path, so it reports a single received
 * code.
 */
package com.ixraro.cyisdk.game.unity.function;

import android.app.Activity;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.callback.ISDKStringCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.OnSdkResultListener;
import com.ixraro.cyisdk.game.unity.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide push service (FIREBASE), 2 APIs
 */
public class BridgePush extends BridgeBase {

    /*
       Register Firebase to obtain Token. Token is the Firebase Account Registration ID.
    */
    public static void getFirebaseToken(Activity activity, final OnSdkResultListener callback){
        CYISDKPlatform.getInstance().getFirebaseToken(activity, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The token is wrapped as {"firebase_token": data} and serialized back to a string
                // for getJsonData. The catch cannot normally trigger because the key is a non-null
                // literal. A null token removes the key under org.json put rules, giving {}.
                JSONObject object = new JSONObject();
                try {
                    object.put("firebase_token",data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(baseCallbackResult(ResultCode.FIREBASE_TOKEN_SUCCESS, getJsonData(object.toString())));
            }
            @Override
            public void onError(ISDKException e) {
                callback.onResult(baseCallbackResult(ResultCode.FIREBASE_TOKEN_FAILED,baseError(e.getErrCode(),e.getMessage())));
            }
        });
    }

     //Obtain message information when the game application receives the Firebase message event.
    public static void callFirebaseMessage(Activity activity, final OnSdkResultListener callback){
        // ISDKStringCallback offers only finish, so this call has no failure result. Whatever
        // string the platform delivers is reported as FIREBASE_MESSAGE_RECEIVED.
        CYISDKPlatform.getInstance().callGCM(activity, new ISDKStringCallback<String>() {
            @Override
            public void finish(String callbackData) {
                callback.onResult(baseCallbackResult(ResultCode.FIREBASE_MESSAGE_RECEIVED, getJsonData(callbackData)));
            }
        });
    }

}
