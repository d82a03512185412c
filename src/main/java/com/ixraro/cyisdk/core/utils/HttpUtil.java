/*
 * Wraps the loopj HTTP client for the SDK's GET and POST calls, building a fresh client for each
 * call through getClient. For signed requests, the exact text that is sent (query params or JSON)
 * goes to signParams. signParams sets a 10-second timeout and attaches a signature plus app and
 * channel headers. postNewAccount instead signs a form map and puts the signature into the form
 * itself. Results reach the caller only through the given AsyncHttpResponseHandler.
 */
package com.ixraro.cyisdk.core.utils;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpUtil {

	public static void get(Context context, String url,
			AsyncHttpResponseHandler responseHandler) {
		// This GET adds no headers, and since signParams is not called, the timeout has to be set
		// here.
		AsyncHttpClient client = getClient();
		client.setTimeout(10 * 1000);
		client.cancelRequests(context, true);
		client.get(url, responseHandler);
	}

	public static void get(Context context, String url, String channelId,
			RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = getClient();
		LogUtil.d("url:" + url);
		// Without params the signature covers the empty string.
		String content = "";
		if (params != null) {
			LogUtil.d("params:" + params.toString());
			content = params.toString();
		}
		
		signParams(client, context, channelId, content);
		client.cancelRequests(context, true);
		client.get(url, params, responseHandler);
	}

	/**
	 * loopj's async client delivers callbacks through the calling thread's Looper. A thread
	 * without one therefore gets a SyncHttpClient, which runs the request and calls the handler
	 * before returning.
	 */
	private static AsyncHttpClient getClient() {
		AsyncHttpClient client = null;
		if (Looper.myLooper() == null) {
			client = new SyncHttpClient(true, 80, 443);
		} else {
			client = new AsyncHttpClient(true, 80, 443);
		}
		return client;
	}

	public static void post(Context context, String url, String channelId,
			RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = getClient();
		LogUtil.d("url:" + url);
		// params must be non-null, since toString is called on it directly.
		LogUtil.d("params:" + params.toString());

		signParams(client, context, channelId, params.toString());
		client.cancelRequests(context, true);
		client.post(url, params, responseHandler);
	}

	public static void post(Context context, String url, String channelId,
			JSONObject json,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = getClient();
		LogUtil.d("url:" + url);
		LogUtil.d("params:" + json.toString());

		// The same json.toString() text is signed and sent as the body, so the signature covers
		// exactly the text that goes out.
		signParams(client, context, channelId, json.toString());

		StringEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e);
		}
		client.post(context, url, entity,
				"application/json;charset=" + HTTP.UTF_8, responseHandler);

	}
	
	
	public static void post(Context context, String url, String channelId,
			JSONObject json, boolean isSign,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = getClient();
		LogUtil.d("url:" + url);
		LogUtil.d("params:" + json.toString());
		
		// With isSign false no headers are added and the 10-second timeout from signParams is
		// never set, so the client keeps its default timeout.
		if(isSign){
			signParams(client, context, channelId, json.toString());		
		}

		StringEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e);
		}
		client.post(context, url, entity,
				"application/json;charset=" + HTTP.UTF_8, responseHandler);
		LogUtil.e(client.toString());
	}
	
	public static void postNewAccount(Context context, String url,
			Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = getClient();
		LogUtil.d("url:" + url);

		String appId = AppInfoUtil.getAppId();
		// Changes the caller's map: appId is added before signing, so the signature covers it.
		params.put("appId", appId);
		LogUtil.d("params:" + params.toString());

		String sign = signNewAccountParams(client, context, params);
		UrlEncodedFormEntity entity = null;
		try {

			// sign goes in after signing, so it is not part of its own input. If signing failed,
			// the null sign is left out by the null filter below.
			params.put("sign", sign);
			List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(
					params.size());
			for (Map.Entry<String, String> entry : params.entrySet()) {
				Object value = entry.getValue();
				// Entries with null values are left out of the form.
				if (value != null) {
					paramList.add(new BasicNameValuePair(entry.getKey(), value
							.toString()));
				} 
			}
			
			entity = new UrlEncodedFormEntity(paramList, HTTP.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		client.post(context, url, entity,
				"application/x-www-form-urlencoded", responseHandler);
	}

	/**
	 * A signing failure is logged and yields null; the timeout is set either way.
	 */
	private static String signNewAccountParams(AsyncHttpClient client,
			Context context, Map<String, String> params) {
		String sign = null;
		try {
			sign = SignUtil.createNewAccountSign(context, params);
		} catch (Exception e) {
			LogUtil.e(e);
		}

		client.setTimeout(10 * 1000);
		return sign;
	}

	private static void signParams(AsyncHttpClient client, Context context,
			String channelId, String content) {

		String sign = null;
		try {
			sign = SignUtil.createGatewaySign(context, content);
		} catch (Exception e) {
			LogUtil.e(e);
		}

		client.setTimeout(10 * 1000);

		// This header is added even when sign is null after a failed signature.
		client.addHeader("sign", sign);
		String appKey = AppInfoUtil.getAppKey();
		String mediaChannelId = AppInfoUtil.getMediaChannelID();
		// The debug header is "true" only when the app's debug mode is exactly "1".
		client.addHeader("debug",
				"1".equals(AppInfoUtil.getDebugMode()) ? "true" : "false");
		client.addHeader("app_key", appKey);
		client.addHeader("media_channel_id", mediaChannelId);
		client.addHeader("channel_id", channelId);
		client.addHeader("tag", "default");
		client.addHeader("clientVersion", "1.0");

	}
}
