/*
 * Bridges the platform's Facebook, Twitter and rating features to Unity as static calls. The share
 * and invite calls pack their arguments into a Bundle, a file stream or a Uri before forwarding.
 * The friend, share, invite and tweet calls report back through OnSdkResultListener with a success
 * or failure ResultCode, while the rating calls act synchronously. Success payloads differ per
 * call: a parsed JSONArray, a parsed JSONObject, or the raw string.
 */
package com.ixraro.cyisdk.game.unity.function;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.OnSdkResultListener;
import com.ixraro.cyisdk.game.unity.ResultCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:Social Function (FACEBOOK, TWITTER, RATE)
 */
public class BridgeSocial extends  BridgeBase {
    /*
     * obtain user's Facebook friends
     */
    public static void getFacebookFriends(Activity activity, final OnSdkResultListener callback) {
        LogUtil.i("getFacebookFriends() start;");
        CYISDKPlatform.getInstance().getFacebookFriends(activity, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    // A body that does not parse as an array is rethrown as a RuntimeException on
                    // the thread running onSuccess, and the listener receives no result.
                    JSONArray array = new JSONArray(data);
                    callback.onResult(baseCallbackResult(ResultCode.FB_FRIENDS_SUCCESS, array));
                } catch (JSONException e) {
                    throw  new RuntimeException(e);
                }
            }

            @Override
            public void onError(ISDKException e) {
                callback.onResult(baseCallbackResult(ResultCode.FB_FRIENDS_FAILED,baseError(e.getErrCode(),e.getMessage())));
            }
        });
    }

    /*
     * Facebook Share
     */
    public static void FbShare(Activity activity,String link,String imagePath,String locationId,final OnSdkResultListener callback) {
        LogUtil.i("FbShare() start; link = "+link+"\uff0c imagePath = "+imagePath+", locationId"+locationId);
        Bundle bundle = new Bundle();
        // The platform reads the share URL and location under these exact key names, so renaming
        // them changes what is shared.
        bundle.putString("facebook_share_content_url", link);
        bundle.putString("locationid", locationId);
        FileInputStream fs = null;
        // File.length() returns 0 for a missing file as well as an empty one. In both cases, and
        // when opening throws, fs stays null and null is passed as the image stream.
        if(!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.length() > 0) {
                try {
                    fs = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        CYISDKPlatform.getInstance().FbShare(activity, bundle,fs,new ISDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The raw success string is passed without getJsonData, unlike the pay and push
                // bridges.
                callback.onResult(baseCallbackResult(ResultCode.FB_SHARE_SUCCESS,data));
            }
            @Override
            public void onError(ISDKException e) {
                callback.onResult(baseCallbackResult(ResultCode.FB_SHARE_FAILED,baseError(e.getErrCode(),e.getMessage())));
            }
        });

    }

    /*
     * Facebook Invitation
     */
    public static void FbInvite(Activity activity,String message,String locationId,final OnSdkResultListener callback) {
        LogUtil.i("FbInvite() start; message = "+message+", locationId"+locationId);
        Bundle bundle = new Bundle();
        bundle.putString("facebook_invite_message", message);
        bundle.putString("locationid", locationId);
        CYISDKPlatform.getInstance().FbInvite(activity, bundle,new ISDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The invite result must parse as a JSON object. Otherwise the JSONException
                    // escapes as a RuntimeException and no listener result is sent.
                    JSONObject object = new JSONObject(data);
                    callback.onResult(baseCallbackResult(ResultCode.FB_INVITE_SUCCESS, object));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(ISDKException e) {
                callback.onResult(baseCallbackResult(ResultCode.FB_INVITE_FAILED,baseError(e.getErrCode(),e.getMessage())));
            }
        });
    }

    /*
     * obtain popup and go to rate feature Response
     */
    public static int getRateTimes(Activity activity,String rateTimeName) {
        LogUtil.i("getRateTimes() start; rateTimeName = "+rateTimeName);
        int times = 0;
        // A null or empty name returns 0 without asking the platform. "ok" in any case, such as
        // "OK", queries with 1, and any other non-empty name queries with 0.
        if (!TextUtils.isEmpty(rateTimeName)){
            if(rateTimeName.equalsIgnoreCase("ok")){
                times = CYISDKPlatform.getInstance().getRateTimes(activity,1);
            }else{
                times = CYISDKPlatform.getInstance().getRateTimes(activity,0);
            }
        }
        return times;
    }

    /*
     * Whether to go to rate function
     */
    public static void goToRateWithDialog(Activity activity, boolean withDialog){
        LogUtil.i("goToRateWithDialog() start; withDialog = "+withDialog);
        // True goes through the platform's dialog variant. False calls goToRate directly.
        if (withDialog){
            CYISDKPlatform.getInstance().goToRateWithDialog(activity);
        }else {
            CYISDKPlatform.getInstance().goToRate(activity);
        }
    }

    /**
     Tweet
     */
    public static void twitterShare(Activity activity, String  content, String url, String path,final OnSdkResultListener callback){
        LogUtil.i("twitterShare() start; text = "+content+", url = "+url+", path = "+path);
        Uri uri = null;
        // Uri.fromFile does not check that the file exists. An empty or null path passes a null
        // Uri to the platform.
        if (!TextUtils.isEmpty(path)) {
           uri = Uri.fromFile(new File(path));
        }

        CYISDKPlatform.getInstance().twitterShare(activity, content, url, uri, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // As with FbShare, the raw success string is reported without JSON conversion.
                callback.onResult(baseCallbackResult(ResultCode.TWITTER_SHARE_SUCCESS,data));
            }

            @Override
            public void onError(ISDKException e) {
                callback.onResult(baseCallbackResult(ResultCode.TWITTER_SHARE_FAILED,baseError(e.getErrCode(),e.getMessage())));
            }
        });
    }
}
