/*
 * Asks the billing server for the server list with a GET to its QUERY_SERVER path for the current
 * channel, sending the app version, the current time in milliseconds and os=android. The response
 * body goes to the callback's onSuccess as a raw string with no parsing. Every failure, including
 * an empty response, reaches onError as an ISDKException.
 */
package com.ixraro.cyisdk.account.manager;

import android.content.Context;

import com.ixraro.cyisdk.account.constant.URLConstants;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.mbi.util.SystemUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ServerListManager {

    public static void getServerList(final Context context, final ISDKCallback mCallback) {
        try {
            RequestParams params = new RequestParams();
            params.put("app_version", SystemUtils.getAppVersionName(context));
            params.put("time", System.currentTimeMillis());
            params.put("os", "android");

            HttpUtil.get(context, AppInfoUtil.getUrlBilling() + URLConstants.QUERY_SERVER, AppInfoUtil.getChannelID(), params,
                    new AsyncHttpResponseHandler(){

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody){

                            LogUtil.d("Get serverlist form server post:onSuccess");
                            try {
                                String content = null;

                                // A success with no body counts as an error: code 99999 with the
                                // localized unknown-error text.
                                if(responseBody != null){
                                    // new String(byte[]) decodes with the platform's default
                                    // charset.
                                    content = new String(responseBody);

                                    LogUtil.d("onSuccess:content:" + content);

                                    mCallback.onSuccess(content);
                                } else {

                                    LogUtil.d("ResponseBody is null.");

                                    mCallback.onError(new ISDKException(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error"))));
                                }
                            } catch (Exception e) {
                                LogUtil.e(e);

                                mCallback.onError(new ISDKException(99999, e.getMessage()));
                            }
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, byte[] responseBody,
                                              Throwable error){
                            LogUtil.d("Get serverlist form server post:onFailure");

                            // On HTTP failure, statusCode becomes the error code and the body text
                            // becomes the message; with no body, 99999 and the unknown-error text
                            // are used.
                            if(responseBody != null){
                                String content = new String(responseBody);
                                mCallback.onError(new ISDKException(statusCode, content));
                            } else {
                                LogUtil.d("ResponseBody is null.");

                                mCallback.onError(new ISDKException(99999, context.getString(ResourcesUtil.getString("isdk_core_unknown_error"))));
                            }
                        }

                        @Override
                        public void onStart(){
                            LogUtil.d("Get serverlist form server post:onStart");
                        }
                    });
        } catch (Exception e) {

            LogUtil.e(e);

            mCallback.onError(new ISDKException(99999, e.getMessage()));
        }
    }

}
