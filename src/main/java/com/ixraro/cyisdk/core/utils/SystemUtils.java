/*
 * Keeps a device id and two rate-prompt counters in the private cyisdkSystem preferences, opens
 * store and web pages, and passes language, time zone and version queries to mbi.util.SystemUtils.
 * The id is made by getDeviceId and cached in the static deviceId. initDeviceId, getMBIDeviceId
 * and the BI records all go through that one synchronized method, so every caller sees the same
 * id.
 */
package com.ixraro.cyisdk.core.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ixraro.cyisdk.core.callback.CYISDKCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Device and app facts for the SDK. What mbi.util.SystemUtils already reads (language, time zone,
 * system version, app version) is taken from there.
 */
public class SystemUtils {

	private static final String SP_NAME = "cyisdkSystem";
	private static final String SP_KEY_DEVICE_ID = "deviceId";
	/** Times the player went to the store from the rate calls, and times he put it off. */
	private static final String SP_KEY_RATE_OK = "rateOkTimes";
	private static final String SP_KEY_RATE_LATER = "rateLaterTimes";

	/**
	 * Process-wide cache of the id; it is empty until the first getDeviceId and is never cleared
	 * after.
	 */
	private static String deviceId;

	/**
	 * Makes the device id once (the Android id, or a random one where there is none), keeps it,
	 * and answers on the main thread with the id.
	 */
	public static void initDeviceId(final Context context, final CYISDKCallback<String> callback) {
		// The preference read and the commit run on a new thread. The answer is posted to the main
		// looper, so callback, which must not be null, runs on the main thread with code 0 and the
		// id.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String id = getDeviceId(context);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (StringUtils.isEmpty(id)) {
							callback.handleResult(99999, "device id is empty");
						} else {
							callback.handleResult(0, id);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Lookup order is memory cache, stored value, Android id, random UUID. Once stored, the value
	 * wins over the Android id on every later call, so the id stays fixed even if the Android id
	 * changes.
	 */
	public static synchronized String getDeviceId(Context context) {
		if (!StringUtils.isEmpty(deviceId)) {
			return deviceId;
		}
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String id = sp.getString(SP_KEY_DEVICE_ID, "");
		if (StringUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (StringUtils.isEmpty(id)) {
				// The 36-character UUID loses its four dashes, leaving 32 hex characters.
				id = UUID.randomUUID().toString().replace("-", "");
			}
			// commit writes to disk before returning, so the id is saved before it is first handed
			// out.
			sp.edit().putString(SP_KEY_DEVICE_ID, id).commit();
		}
		deviceId = id;
		return deviceId;
	}

	/**
	 * The id the BI logs carry, the same as getDeviceId.
	 */
	public static String getMBIDeviceId(Context context) {
		return getDeviceId(context);
	}

	/**
	 * The Google advertising id needs Google Play services, which this build does not have, so
	 * there is none to give.
	 */
	public static String getGoogleAdIdTrue(Context context) {
		return "";
	}

	public static String getDeviceLanguage() {
		return com.ixraro.cyisdk.mbi.util.SystemUtils.getDeviceLanguage();
	}

	public static String getDeviceSystem() {
		return com.ixraro.cyisdk.mbi.util.SystemUtils.getSystemVersion();
	}

	public static String getDeviceTimeZone() {
		return com.ixraro.cyisdk.mbi.util.SystemUtils.getDeviceTimeZone();
	}

	/**
	 * Today as a number, yyyyMMdd (20261215).
	 */
	public static int getDate() {
		// Eight digits fit well inside an int. Because the fields run from year down to day, a
		// later day is always a larger number, so two dates compare with <. The default time zone
		// decides which day it is.
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	public static void openUrl(Context context, String url) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtil.e("openUrl no activity for " + url);
		}
	}

	/**
	 * Answers the installed version name; there is no newer-version service to ask.
	 */
	public static void getNewVersion(Context context, ISDKCallback callback) {
		callback.onSuccess(com.ixraro.cyisdk.mbi.util.SystemUtils.getAppVersionName(context));
	}

	/**
	 * Asks the player to rate the game: OK goes to the store, Cancel puts it off. Each answer is
	 * counted for getRateTimes.
	 */
	public static void showGooglePlayStoreWithDialog(final Context context) {
		// The builder needs a context that can show a window, such as an Activity. Closing the
		// dialog without a button counts neither answer.
		new AlertDialog.Builder(context)
				.setMessage(ResourcesUtil.getMessage("isdk_core_rate_message"))
				.setPositiveButton(ResourcesUtil.getMessage("isdk_core_success"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showGooglePlayStoreWithoutDialog(context);
					}
				})
				.setNegativeButton(ResourcesUtil.getMessage("isdk_core_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						addRateTimes(context, SP_KEY_RATE_LATER);
					}
				})
				.show();
	}

	/**
	 * Opens the game's page in the Play Store app, or on the web where there is no store app.
	 */
	public static void showGooglePlayStoreWithoutDialog(Context context) {
		// Counted before the page is opened, so a failed open still counts as going to the store.
		addRateTimes(context, SP_KEY_RATE_OK);
		String packageName = context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app takes the market scheme, so the web page is tried; openUrl only logs when
			// nothing takes that either.
			openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
		}
	}

	/**
	 * Level 1 gives how often the player went to the store, any other level how often he put it
	 * off.
	 */
	public static int getRateTimes(Context context, int level) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Any level other than 1 reads the put-off count, so 0 and 2 both give it; a key never
		// written gives 0.
		return sp.getInt(level == 1 ? SP_KEY_RATE_OK : SP_KEY_RATE_LATER, 0);
	}

	private static void addRateTimes(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
	}
}
