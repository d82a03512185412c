/*
 * Collects device facts for the SDK: network state and type, memory figures, timestamps and an IP
 * address. One lazily created instance keeps the first Context it is given and an externally
 * reported IP. The IP lookup in NetWorkUtil stores that IP through setExternalIP, and until then
 * getIP falls back to an address read on the device. The connection checks and memory reads use
 * their own Context argument, not the stored one.
 */
package com.ixraro.cyisdk.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfoUtil {

	private static DeviceInfoUtil mDeviceInfo = null;
	private final Context mContext;
	/**
	 * Stays null until setExternalIP runs; getIP reads it.
	 */
	private String externalIP;

	private DeviceInfoUtil(Context context) {
		this.mContext = context;
	}

	/**
	 * Only the Context from the first call is kept; later calls return the same instance whatever
	 * Context they pass.
	 */
	public static DeviceInfoUtil getInstance(Context context) {
		if (mDeviceInfo == null) {
			mDeviceInfo = new DeviceInfoUtil(context);
		}
		return mDeviceInfo;
	}

	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network, info is null and the result is false.
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	public long getAvailMemory(Context context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, so dividing by 1024 gives kilobytes, e.g. 2147483648 bytes becomes
		// 2097152.
		return mi.availMem / 1024;
	}

	public String getIP() {

		// Until the external lookup has stored a value, each call reads the local address again,
		// and that address may be null.
		if (StringUtils.isEmpty(externalIP)) {
			return NetWorkUtil.getLocalIpAddress(mContext);
		}
		return externalIP;
	}

	public String getNetworkType(Context context) {
		String netType = null;

		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo nInfo = cm.getActiveNetworkInfo();
				if (nInfo != null) {
					return nInfo.getTypeName();
				}
			}
			// Reached when there is no ConnectivityManager or no active network; a
			// SecurityException skips this line, so null is returned.
			netType = "Unknown";
		} catch (SecurityException e) {
		}

		return netType;
	}

	public long getTimeStamp() {
		return System.currentTimeMillis();
	}

	public String getTotalMemory(Context context) {
		long total = 0;

		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			String firstLine = reader.readLine();
			// The first line of /proc/meminfo looks like "MemTotal: 3891236 kB", so fields[1] is
			// the size in kilobytes and total becomes 3891236 * 1024 bytes. On IOException total
			// stays 0, and Formatter formats that instead.
			String[] fields = firstLine.split("\\s+");
			for (String num : fields) {
				Log.i(firstLine, num + "\t");
			}
			total = Integer.parseInt(fields[1]) * 1024L;
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return Formatter.formatFileSize(context, total);
	}

	public boolean isMobileConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Looks up the mobile network by type, whether or not it is the active network.
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	public boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	public void setExternalIP(String externalIP) {
		// An empty value is replaced by the locally read address, which may itself be null.
		if (!StringUtils.isEmpty(externalIP)) {
			this.externalIP = externalIP;
		} else {
			this.externalIP = NetWorkUtil.getLocalIpAddress(mContext);
		}
	}

}
