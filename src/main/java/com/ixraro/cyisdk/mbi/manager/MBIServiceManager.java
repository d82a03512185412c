/*
 * init must run before any BI record is written. It stores the application context and directory
 * name in statics, overrides the app key and upload URLs when given, and initializes MBIManager.
 * If asked, it then uploads the kept logs on a new thread and starts MBIService. onDestroy repeats
 * the upload and stops the service, and MBILogManager reads getContext to know that init has run.
 */
package com.ixraro.cyisdk.mbi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixraro.common.basesdk.mbi.service.MBIService;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.mbi.constant.MBIConstant;
import com.ixraro.cyisdk.mbi.log.MBILog;
import com.ixraro.cyisdk.mbi.util.UploadUtils;

import app.sdk.config.PathConfig;
import app.sdk.mbi.MBIManager;

/**
 * Starts the BI: keeps the context and the game's log directory name that MBIConstant.DIR is built
 * from, sets the app key and the upload URL, uploads the logs kept so far and starts MBIService.
 */
public class MBIServiceManager {
	private static MBILog log = MBILog.getInstance();
	private static MBIServiceManager instance;
	private static Context mContext;
	private static String logDirName;

	/**
	 * All state is static, so the instance only carries init, onDestroy and sendLog.
	 */
	public static synchronized MBIServiceManager getInstance() {
		if (instance == null) {
			instance = new MBIServiceManager();
		}
		return instance;
	}

	public static Context getContext() {
		return mContext;
	}

	public static String getLogDirName() {
		return logDirName;
	}

	/**
	 * @param dirName   the game's log directory name (the BI name the game gives at init)
	 * @param upload    whether the kept logs are uploaded now and MBIService is started
	 * @param appKey    the BI app key
	 * @param uploadUrl the BI upload URL; the default one is kept when it is empty
	 * @param callback  answers the directory name once set up; may be null
	 */
	public void init(Activity activity, String dirName, boolean upload, String appKey, String uploadUrl,
			ISDKCallback<String> callback) {
		// Both must be set before anything reads MBIConstant.DIR, whose paths are built once.
		mContext = activity.getApplicationContext();
		logDirName = dirName;
		// An empty or null key keeps the value already in MBIConstant.
		if (!TextUtils.isEmpty(appKey)) {
			MBIConstant.APP_KEY = appKey;
		}
		if (!TextUtils.isEmpty(uploadUrl)) {
			MBIConstant.TARGETURL.TARGETURL_NEWMBI = uploadUrl;
			// The zips go up through app.sdk's upload thread, which posts to this URL.
			PathConfig.ServerUrl.serverUrl = uploadUrl;
		}
		MBIManager.getInstance().init(mContext);
		log.d("MBIServiceManager init: " + MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
		if (upload) {
			// The upload runs on its own thread, so the service starts and the callback answers
			// before the upload ends.
			sendLog();
			mContext.startService(new Intent(mContext, MBIService.class));
		}
		if (callback != null) {
			callback.onSuccess(logDirName);
		}
	}

	/**
	 * Uploads what was logged since and stops MBIService.
	 */
	public void onDestroy() {
		// Before init there is no context, so nothing happens.
		if (mContext == null) {
			return;
		}
		sendLog();
		mContext.stopService(new Intent(mContext, MBIService.class));
	}

	private void sendLog() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// mContext is read when the thread runs, not when the thread is made.
				UploadUtils.sendLog(mContext);
			}
		}).start();
	}
}
