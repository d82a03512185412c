/*
 * Reports to a server that a push message was received. replyServer runs at init time and sends a
 * stored reply only when the needReply flag is set and both the stored token and messageId are
 * non-empty. sendReceiverMsgToServer checks for a network and a reply URL, builds a JSON body of
 * device and app fields, and posts it asynchronously. Its callbacks only log.
 */
package com.ixraro.cyisdk.gcm.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.core.utils.SystemUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class FirebaseTokenRegistration {

    /**
     * 检查是否需要应答
     *
     * @param context 上下文
     */
    public static void replyServer(Context context) {
        LogUtil.d("check if need replay when GCM init");

        // Uses the same "<package>_preferences" file as the message listener.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        boolean needReply = sp.getBoolean("needReply", false);
        String token = sp.getString("pushToken", "");
        String sendId = sp.getString("messageId", "");

        // Example: needReply true, token "abc" and messageId "" gives no reply, and the flag stays
        // set.
        if (needReply && !StringUtils.isEmpty(token)&&!StringUtils.isEmpty(sendId)) {
            LogUtil.d("FirebaseTR send notifition to server when GCM init");
            sendReceiverMsgToServer(context, sendId, token);

            //应答后设置needReply为false
            sp.edit().putBoolean("needReply", false).apply();
            sp.edit().putString("messageId", "").apply();
        }
    }

    public static void sendReceiverMsgToServer(Context context, String sendId, String token) {
        // Runs before getReplyPushUrl and getAppKey are read below.
        AppInfoUtil.init(context);
        // With no network, the receipt is dropped and not queued for later.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            Log.e("ISDK", " network error!");
            return;
        }
        if (StringUtils.isMetaEmpty(AppInfoUtil.getReplyPushUrl())) {
            Log.d("ISDK", "Firebase send reply url is null");
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("sendId", sendId);
            params.put("code", SystemUtils.getDeviceId(context));
            params.put("token", token);
            params.put("cnmaster", SPUtils.getCYIDSP(context));
            params.put("appKey", AppInfoUtil.getAppKey());
            // gameVersion is always empty, and system "2" and channel 2 are fixed values.
            params.put("gameVersion", "");
            params.put("lang", SystemUtils.getDeviceLanguage());
            params.put("system", "2");
            params.put("systemVersion", SystemUtils.getDeviceSystem());
            params.put("channel", 2L);
            params.put("timeZone", SystemUtils.getDeviceTimeZone());
            // Posts asynchronously, so this method returns before any callback runs.
            HttpUtil.post(context, AppInfoUtil.getReplyPushUrl(), "channel",params,false, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bodyByte,
                                      Throwable error) {
                    Log.d("ISDK", "FirebaseTR send reply to server:onFailure");
                }

                @Override
                public void onStart() {
                    Log.d("ISDK", "Firebase send reply to server:onStart");
                }

                @Override
                public void onSuccess(int returnCode, Header[] headers, byte[] bodyByte) {
                    Log.d("ISDK", "Firebase send reply to server:onSuccess");
                }

            });
        } catch (Exception ex) {
            Log.e("ISDK", ex.toString());
        }
    }
}
