/*
 * Sets up the SDK's shared utilities and keeps the Context used later for permission checks and
 * toasts. Every init variant loads AppInfoUtil and ResourcesUtil and stores the context. The plain
 * variant also starts the external IP lookup and sets the finished flag only for a release type of
 * zero or more. The Bundle variant always sets the flag, and the callback variant adds device-id
 * setup.
 */
package com.ixraro.cyisdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import c.g.e.a;

import com.ixraro.cyisdk.core.callback.CYISDKCallback;
import com.ixraro.cyisdk.core.config.Param;

public class InitUtil {

	static Param param;

	private static boolean initFinished = false;
	private static Context initContext = null;

	public static boolean checkPermission(String premission) {

		// Before init no context is stored, so every permission is reported as granted.
		if (initContext == null) {
			Log.d("ISDKPermission : ", "check permission context is null");
			return true;
		}

		int result = a.a(initContext, premission);

		if (result != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true as soon as any permission fails checkPermission, and false when all pass,
	 * including for an empty array.
	 */
	public static boolean checkPermissions(String[] premission) {
		LogUtil.d("checkPermissions");
		for (int i = 0; i < premission.length; i++) {
			if (!checkPermission(premission[i])) {
				Log.d("ISDKPermission : ", "premission denied: " + premission[i]);
				return true;
			}
		}
		return false;
	}

	public synchronized static void init(Context context) {
		AppInfoUtil.init(context);
		ResourcesUtil.init(context);
		initContext = context;

		NetWorkUtil.getDeviceExternalIP(context);
		// A negative release type leaves initFinished false even though the setup above has run.
		if (AppInfoUtil.getReleaseType() >= 0) {
			initFinished = true;
		}
		LogUtil.d("InitUtil init:Init Finished");
	}
	
	/**
	 * Unlike init(Context), starts no external IP lookup.
	 */
	public synchronized static void init(Context context, Bundle data) {
		AppInfoUtil.init(context, data);
		ResourcesUtil.init(context);
		initFinished = true;
		initContext = context;
		LogUtil.d("InitUtil init:Init Finished");
	}
	public static void init(Context context, CYISDKCallback<String> callback) {
		init(context);
		SystemUtils.initDeviceId(context, callback);
	}

	public static boolean isInitFinished() {
		return initFinished;
	}

	private static void requestPermissions(Context context) {
		String[] permissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };
		// The context must be an Activity for this cast; request code 3 is passed along.
		androidx.core.app.a.q((Activity) context, permissions, 3);
	}

	public static void showToast(String message) {

		// Uses the context stored by init, so init must run first.
		Toast.makeText(initContext, message, Toast.LENGTH_LONG).show();

	}

}
