/*
 * Each public print method names its log file and hands print a flat list of field names and
 * values. print checks that MBIServiceManager has a context, then builds one JSON record from the
 * common fields (app key, device id, channel, OS, versions, local time) plus the given pairs. It
 * appends that record as one line to the named file. print is synchronized on the class, so
 * records from several threads never interleave within a file.
 */
package com.ixraro.cyisdk.mbi.manager;

import android.content.Context;

import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.mbi.constant.MBIConstant;
import com.ixraro.cyisdk.mbi.log.MBILog;
import com.ixraro.cyisdk.mbi.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * BI records: each print appends one line, a JSON object, to its MBIConstant.LOGNAME file in the
 * game's log directory, which UploadUtils zips and uploads. A value not given is written as
 * MBIConstant.DEFAULT.
 */
public class MBILogManager {
	private static MBILog log = MBILog.getInstance();

	public static void printGetTokenLog(Context context, String cyid) {
		print(context, MBIConstant.LOGNAME.TOKEN, "cyid", cyid);
	}

	public static void printGameEventLog(Context context, String event) {
		print(context, MBIConstant.LOGNAME.GAME, "event", event);
	}

	public static void printShareLog(Context context, String location, String platform, String cyid) {
		print(context, MBIConstant.LOGNAME.SHARE, "location", location, "platform", platform, "cyid", cyid);
	}

	public static void printFinishShareLog(Context context, String location, String platform, String cyid) {
		print(context, MBIConstant.LOGNAME.FINISHSHARE, "location", location, "platform", platform, "cyid", cyid);
	}

	public static void printInvitationButLog(Context context, String cyid, String location) {
		print(context, MBIConstant.LOGNAME.INVITATIONBUT, "cyid", cyid, "location", location);
	}

	/**
	 * count is written as text, so 3 invites appear as "3", not the number 3.
	 */
	public static void printInvitationLog(Context context, String requestId, int count, String cyid, String location) {
		print(context, MBIConstant.LOGNAME.INVITATION, "requestid", requestId, "count", String.valueOf(count),
				"cyid", cyid, "location", location);
	}

	public static void printAskHelpLog(Context context, String location, String platform, String cyid) {
		print(context, MBIConstant.LOGNAME.ASKHELP, "location", location, "platform", platform, "cyid", cyid);
	}

	public static void printAnswerHelpLog(Context context, String location, String platform, String cyid, String requestId) {
		print(context, MBIConstant.LOGNAME.ANSWERHELP, "location", location, "platform", platform, "cyid", cyid,
				"requestid", requestId);
	}

	/**
	 * status: 1 paid, 2 cancelled, 0 failed.
	 */
	public static void printRechargeButLog(Context context, int status, float amount, String cyid) {
		// Both numbers are stored as text from String.valueOf; an amount of 9.5f is written as
		// "9.5".
		print(context, MBIConstant.LOGNAME.RECHANGEBUT, "status", String.valueOf(status), "amount",
				String.valueOf(amount), "cyid", cyid);
	}

	public static void printBindLog(Context context, String platform, String cyid, String status, String oid,
			String name, String email, String gender, String ageRange) {
		print(context, MBIConstant.LOGNAME.BIND, "platform", platform, "cyid", cyid, "status", status, "oid", oid,
				"name", name, "email", email, "gender", gender, "agerange", ageRange);
	}

	public static void printPageButLog(Context context, String page, String button, String account, String errCode) {
		print(context, MBIConstant.LOGNAME.PAGEBUT, "page", page, "button", button, "account", account,
				"errcode", errCode);
	}

	public static void printSwitchLog(Context context, String platform, String cyid, String status) {
		print(context, MBIConstant.LOGNAME.SWITCH, "platform", platform, "cyid", cyid, "status", status);
	}

	public static void printBannerOpenLog(Context context, String location, String cyid, String bannerId,
			String isDownload, String hasButton) {
		print(context, MBIConstant.LOGNAME.OPENBANNER, "location", location, "cyid", cyid, "bannerid", bannerId,
				"isdownload", isDownload, "hasbutton", hasButton);
	}

	public static void printBannerClickLog(Context context, String location, String cyid, String bannerId) {
		print(context, MBIConstant.LOGNAME.CLICKBANNER, "location", location, "cyid", cyid, "bannerid", bannerId);
	}

	/**
	 * Writes nothing before MBIServiceManager.init, since MBIConstant.DIR would keep paths built
	 * without the game's directory name.
	 */
	private static synchronized void print(Context context, String logName, String... keyValues) {
		// The record is dropped, not queued: nothing printed before init is kept.
		if (MBIServiceManager.getContext() == null) {
			log.e("MBI is not initialized, " + logName + " not written");
			return;
		}
		FileOutputStream out = null;
		try {
			JSONObject record = new JSONObject();
			record.put("appkey", MBIConstant.APP_KEY);
			// The first call may create and store the device id through core SystemUtils.
			record.put("deviceid", com.ixraro.cyisdk.core.utils.SystemUtils.getMBIDeviceId(MBIServiceManager.getContext()));
			record.put("channel", AppInfoUtil.getCmbiChannelId());
			record.put("os", MBIConstant.OS);
			record.put("osver", SystemUtils.getSystemVersion());
			record.put("appver", SystemUtils.getAppVersionName(MBIServiceManager.getContext()));
			record.put("sdkver", MBIConstant.SDK_VER);
			// Local device time to the second, so two records written in the same second carry the
			// same time.
			record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			// Pairs are read two at a time, and a trailing name with no value is dropped: five
			// strings give two fields. A null value becomes MBIConstant.DEFAULT. put replaces an
			// earlier key, so a pair named like a common field, such as time, overrides it.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				record.put(keyValues[i], keyValues[i + 1] == null ? MBIConstant.DEFAULT : keyValues[i + 1]);
			}
			// UploadUtils renames the directory away before zipping it, so it is made again here.
			File dir = new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
			// true opens the file for appending, keeping the records already there.
			out = new FileOutputStream(new File(dir, logName), true);
			// JSONObject.toString escapes line breaks inside values, so the newline added here is
			// the only one and each record stays a single line.
			out.write((record.toString() + "\n").getBytes("UTF-8"));
			log.d("MBI " + logName + ": " + record);
		} catch (JSONException e) {
			log.e(e);
		} catch (IOException e) {
			log.e(e);
		} finally {
			// Closed in finally so a failed write does not leave the file open.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					log.e(e);
				}
			}
		}
	}
}
