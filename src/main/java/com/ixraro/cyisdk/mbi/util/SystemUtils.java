/*
 * Static helpers that read device, app, memory, CPU and display facts from Android services, Build
 * fields and kernel files under /proc and /sys, and return them as strings or numbers for
 * reporting. Many public getters handle a null Context or a failed lookup by logging and returning
 * an empty string, zero, false or null instead of throwing. CPU usage comes from reading
 * /proc/stat twice, one second apart, through getTotalCpuTime and getIdleCpuTime. Memory usage
 * combines the /proc/meminfo total with ActivityManager's available figure. Device IDs come from
 * the core SystemUtils, with private readers for cached files and for a system setting stored
 * under KEY.
 */
package com.ixraro.cyisdk.mbi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.mbi.constant.MBIConstant;
import com.ixraro.cyisdk.mbi.log.MBILog;

import app.sdk.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 工具类
 */
public class SystemUtils {
	private static MBILog log = MBILog.getInstance();

	/**
	 * Name of the Settings.System entry that getDeviceIdFromSystemSetting reads and
	 * setDeviceIdToSystemSetting writes, so both sides depend on it staying the same.
	 */
	private static final String KEY = "cymgdeviceid";
	/**
	 * Control character with code 2 that getDeviceIdSB appends after a non-empty MAC address as a
	 * terminator.
	 */
	private static final char SEPARATOR = (char) 2;
	/**
	 * Relative path made of a fixed root, MBIConstant.APP_KEY and "MBI", joined with the platform
	 * separator, giving "<root>/<APP_KEY>/MBI".
	 */
	private static final String pathMbi = "IxraRo" + File.separator
			+ MBIConstant.APP_KEY + File.separator + "MBI";

	/**
	 * 获取手机所有已安装的应用程序
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static List<PackageInfo> getAllApps(Context context) {
		// A null context gives null rather than an empty list, so callers must check for both.
		if (context == null) {
			log.e("context is null");
			return null;
		}
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pManager = context.getPackageManager();
		// 获取手机内所有应用
		List<PackageInfo> packlist = pManager.getInstalledPackages(0);
		// Keeps only packages whose ApplicationInfo lacks FLAG_SYSTEM, so preinstalled system apps
		// are dropped. Flags 0 means the PackageInfo objects carry no optional details.
		for (int i = 0; i < packlist.size(); i++) {
			PackageInfo pak = packlist.get(i);
			// 判断是否为非系统预装的应用程序
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) > 0) {
				// 系统自带程序
			} else {
				// 第三方程序
				apps.add(pak);
			}
		}
		return apps;
	}

	/**
	 * @Description 获取Android_id
	 * @return
	 */
	public static String getAndroid_ID(Context context) {
		// Read through Settings.System using the ANDROID_ID key name. A value that
		// StringUtils.isEmpty rejects is replaced with "".
		String Android_ID = Settings.System.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (StringUtils.isEmpty(Android_ID)) {
			Android_ID = "";
		}

		return Android_ID;

	}

	/**
	 * 取得游戏App安装时间
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppInstallTime(Context context) {
		String time = "";
		try {
			// firstInstallTime is epoch milliseconds. It is formatted in the default time zone
			// with a colon before the milliseconds, as in "yyyy-MM-dd HH:mm:ss:SSS".
			long installTime = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).firstInstallTime;
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
					.format(installTime);

			if (StringUtils.isEmpty(time)) {
				time = "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the method returns "" instead of a time.
			e.printStackTrace();
			return "";
		}

		return time;
	}

	/**
	 * 获取app版本号
	 * 
	 * @param context
	 */
	public static String getAppVersionName(Context context) {
		if (context == null) {
			log.e("context is null");
			return "";
		}
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			// A null or empty versionName becomes "". If getPackageInfo throws, the catch falls
			// through and the method returns the initial "".
			if (null != versionName && versionName.length() > 0)
				return versionName;
			else
				return "";
		} catch (Exception e) {
			log.e(e);
		}
		return versionName;
	}

	/**
	 * 获取可用的内存（KB）
	 * 
	 * @param context
	 * @return
	 */
	private static long getAvailMemoryKB(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mInfo);
		// availMem is in bytes, so dividing by 1024 gives KB; for example, 2147483648 bytes
		// becomes 2097152 KB.
		return mInfo.availMem / 1024;
	}

	/**
	 * 取CPU频率
	 * 
	 * @return
	 */
	public static int getCurCpuFreq() {

		int result = 0;
		FileReader fr = null;
		BufferedReader br = null;

		try {
			// Only cpu0's current scaling frequency is read. The first line of the file is the
			// value the kernel reports in kHz.
			fr = new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			br = new BufferedReader(fr);
			String text = br.readLine();
			result = Integer.parseInt(text.trim());
		} catch (FileNotFoundException e) {
			log.e(e);
		} catch (IOException e) {
			log.e(e);
		} finally {
			// Both readers are closed on every path. If the file is missing or unreadable, result
			// stays 0.
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static String getDeviceId(Context context) {
		// Prints a trace line to standard output, then delegates to the core utility of the same
		// name.
		System.out.println("mbi getDeviceId deviceId");
		return com.ixraro.cyisdk.core.utils.SystemUtils.getDeviceId(context);
	}

	private static String getDeviceIdFromMemory() {
		String url = MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR;
		String deviceId = "";
		// Returns "" when no cache file exists at the internal-storage constant path; otherwise
		// returns whatever FileUtil.read yields.
		if (new File(url).exists()) {
			deviceId = FileUtil.read(url);

		}
		return deviceId;
	}

	private static String getDeviceIdFromSDCard() {
		String url = MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR;
		String deviceId = "";
		// Same as the internal-storage reader, but uses the SD-card constant path.
		if (new File(url).exists()) {
			deviceId = FileUtil.read(url);
		}
		return deviceId;
	}

	private static String getDeviceIdFromSystemSetting(Context context) {

		// Settings.System.getString returns null when the KEY entry has never been written.
		return Settings.System.getString(
				context.getContentResolver(), KEY);
	}

	private static String getDeviceIdSB(Context context) {
		StringBuilder deviceIdSB = new StringBuilder();
		try {
			WifiManager wifiMng = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiMng.getConnectionInfo();
			// Builds "<MAC>" followed by SEPARATOR when the Wi-Fi MAC is non-empty, and otherwise
			// an empty string. Any exception from the Wi-Fi service is logged, and the method
			// returns whatever was built so far.
			String wifiId = info.getMacAddress();
			if (!TextUtils.isEmpty(wifiId)) {
				deviceIdSB.append(wifiId);
				deviceIdSB.append(SEPARATOR);
			}
		} catch (Exception e) {
			log.e(e);
		}

		return deviceIdSB.toString();
	}

	/**
	 * 获取手机语言
	 * 
	 * @return
	 */
	public static String getDeviceLanguage() {
		Locale locale = Locale.getDefault();
		// Locale.toString lowercased; for example, en_US becomes "en_us" and zh_CN becomes
		// "zh_cn".
		return locale.toString().toLowerCase();
	}

	/**
	 * 获取设备启动时间
	 * 
	 * @return
	 */
	public static String getDeviceStartTime() {

		String startTime = "";
		// Current wall-clock time minus the time elapsed since boot gives the boot moment in epoch
		// milliseconds; for example, 1,000,000 minus 400,000 gives "600000".
		long time = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		if (!StringUtils.isEmpty(time + "")) {
			startTime = time + "";
		}
		return startTime;
	}

	/**
	 * 获取设备时区
	 * 
	 * @return
	 */
	public static String getDeviceTimeZone() {

		// getRawOffset ignores daylight saving.
		int offSet = TimeZone.getDefault().getRawOffset();
		// Integer division truncates toward zero, so half-hour zones lose the fraction. For
		// example, +5:30 (19,800,000 ms) gives "E5", -3:30 gives "W3", and UTC gives "E0".
		offSet = offSet / (60 * 60 * 1000);
		if (offSet < 0) {
			return new StringBuilder("W").append(0 - offSet).toString();
		} else {
			return new StringBuilder("E").append(offSet).toString();
		}
	}

	/**
	 * 获取Google_ID
	 * 
	 * @return
	 */
	public static String getGoogleAd_ID(Context context) {
		String Google_ID = com.ixraro.cyisdk.core.utils.SystemUtils.getGoogleAdIdTrue(context);

		// An empty advertising ID from the core utility is returned as "".
		if (StringUtils.isEmpty(Google_ID)) {
			Google_ID = "";
		}

		return Google_ID;

	}

	/**
	 * 获取启动到现在的空闲时间
	 * 
	 * @return
	 */
	private static long getIdleCpuTime() {
		// Reads the aggregate "cpu" row of /proc/stat, whose counters are clock ticks since boot.
		// getTotalCpuUsage uses this as the idle counter.
		String[] valueStr;
		try {
			// /proc/stat - 关于系统运转状态的统计信息
			// 位于/proc目录下的stat文件包含总体cpu和各个core的统计信息
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					(new FileInputStream("/proc/stat"))), 1000);
			String load = reader.readLine();
			reader.close();
			valueStr = load.split(" ");
		} catch (IOException e) {
			e.printStackTrace();
			valueStr = null;
		}
		// valueStr[5]==系统空闲时间 (the label is followed by two spaces, so valueStr[1] is empty)
		return Long.parseLong(valueStr[5]);
	}

	/**
	 * 返回保存log文件路径(存在sd卡，则存在sd卡；否则存在内部存储)
	 * 
	 * @param context
	 * @return
	 */
	public static String getMemoryFilesPath(Context context) {
		if (context == null) {
			log.e("context is null");
			return "";
		}

		try {
			String sdStatus = Environment.getExternalStorageState();
			// When external storage is mounted, the method uses the app-specific external files
			// directory with a subdirectory named after the package. Any exception, such as one
			// caused by getExternalFilesDir returning null, falls back to the internal files
			// directory below.
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				String path = context.getExternalFilesDir(
						context.getPackageName()).getAbsolutePath();
				log.d("BI-path：" + path);
				return path;
			}
		} catch (Exception e) {
			log.e("Exception:" + e.getMessage());
		}

		String path = context.getFilesDir().getAbsolutePath();
		log.d("BI-path：" + path);
		return path;
	}

	/**
	 * 返回系统总内存
	 * 
	 * @param context
	 * @return 以MB为单位
	 */
	public static long getMemoryTotalMB(Context context) {
		// Converts MemTotal from KB to MB with truncation; for example, 3,915,776 KB becomes 3824
		// MB.
		return getTotalMemoryKB() / 1024;
	}

	/**
	 * 获取运行时内存MB
	 * 
	 * @param context
	 * @return
	 */
	public static long getMemoryUsageMB(Context context) {
		// Used memory is total KB minus available KB, then converted to MB. For example, 3,915,776
		// - 2,097,152 = 1,818,624 KB, which gives 1776 MB.
		return (getTotalMemoryKB() - getAvailMemoryKB(context)) / 1024;

	}

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getModel() {
		String model = android.os.Build.MODEL;
		// A null model is reported as "NAN".
		if (model == null) {
			model = "NAN";
		}
		return model;
	}

	/**
	 * 获取包信息
	 * 
	 * @param context
	 */
	public static PackageInfo getPackageInfo(Context context) {
		if (context == null) {
			log.e("context is null");
			return null;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// Returns null when the context is null or the package lookup fails.
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

	/**
	 * 获取手机产商
	 * 
	 * @return
	 */
	public static String getProduct() {
		// Returns the manufacturer field of Build.
		return android.os.Build.MANUFACTURER;
	}

	/**
	 * 获取基带版本
	 * 
	 * @return
	 */
	public static String getRadioVersion() {
		String RadioVersion = Build.getRadioVersion();
		// Build.getRadioVersion can return null; a value that StringUtils.isEmpty rejects becomes
		// "".
		if (StringUtils.isEmpty(RadioVersion)) {
			RadioVersion = "";
		}
		return RadioVersion;
	}

	/**
	 * Root权限判断
	 * 
	 * @return
	 */
	public static boolean getRootAhth() {
		boolean result = false;
		try {
			// Returns true when a su binary exists at either of the two fixed system paths. Any
			// exception from the check gives false.
			if ((!new File("/system/bin/su").exists())
					&& (!new File("/system/xbin/su").exists())) {
				result = false;
			} else {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public static int getScreenHeightSize(Context context) {
		if (context == null) {
			log.e("context is null");
			return 0;
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// If the display reports a height of 0, the method falls back to
		// DisplayMetrics.heightPixels.
		int height = wm.getDefaultDisplay().getHeight();
		if (height == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			height = dm.heightPixels;
		}
		return height;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidthSize(Context context) {
		if (context == null) {
			log.e("context is null");
			return 0;
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// If the display reports a width of 0, the method falls back to
		// DisplayMetrics.widthPixels.
		int width = wm.getDefaultDisplay().getWidth();
		if (width == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
		}
		return width;
	}

	/**
	 * 获取系统编译时间
	 * 
	 * @return
	 */
	public static String getSystemBuildTime() {
		// Build.TIME is epoch milliseconds and is returned as a decimal string.
		long BuildTime = android.os.Build.TIME;
		String time = "";

		if (!StringUtils.isEmpty(BuildTime + "")) {
			time = BuildTime + "";
		}

		return time;
	}

	/**
	 * 获取系统版本号
	 * 
	 * @return
	 */
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取系统总的Cpu时间
	 * 
	 * @return
	 */
	private static long getTotalCpuTime() {
		String[] valueStr;
		try {
			// /proc/stat - 关于系统运转状态的统计信息
			// 位于/proc目录下的stat文件包含总体cpu和各个core的统计信息
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					(new FileInputStream("/proc/stat"))), 1000);
			String load = reader.readLine();
			reader.close();
			// Splitting on single spaces keeps field positions fixed: index 2 is user, 3 nice, 4
			// system, 5 idle, 6 iowait, 7 irq and 8 softirq. Columns after softirq, such as steal,
			// are not added to the total.
			valueStr = load.split(" ");
		} catch (IOException e) {
			e.printStackTrace();
			valueStr = null;
		}
		// user + nice + system + idle + iowait + irq + softirq == 总时间
		// valueStr[2]==用户空间程序使用的cpu总量
		return Long.parseLong(valueStr[2])
				+ Long.parseLong(valueStr[3]) + Long.parseLong(valueStr[4])
				+ Long.parseLong(valueStr[6]) + Long.parseLong(valueStr[5])
				+ Long.parseLong(valueStr[7]) + Long.parseLong(valueStr[8]);
	}

	/**
	 * 获取总的CPU使用率
	 * 
	 * @return
	 */
	public static String getTotalCpuUsage() {
		float cpuUsage;
		try {
			// Takes a sample, blocks the calling thread for one second, then samples again. Usage
			// is (Δtotal - Δidle) × 100 / Δtotal; for example, Δtotal 400 ticks and Δidle 300 give
			// "25.00%".
			float TotalCpuTimeBefour = getTotalCpuTime();
			float IdleCpuTimeBefour = getIdleCpuTime();

			// 时间间隔
			Thread.sleep(1000);
			float TotalCpuTimeNow = getTotalCpuTime();
			long IdleCpuTimeNow = getIdleCpuTime();

			// 两次采集的间隔时间内系统的运转时间
			float TotalCpuTimeInterval = (TotalCpuTimeNow - TotalCpuTimeBefour);

			float IdleCpuTimeInterval = (IdleCpuTimeNow - IdleCpuTimeBefour);

			// 过滤除idle线程的运转状态和原始完整时间，从而获取到某一段时间内cpu的使用率
			cpuUsage = (TotalCpuTimeInterval - IdleCpuTimeInterval) * 100
					/ TotalCpuTimeInterval;

		} catch (Exception e) {

			log.e(e);
			cpuUsage = 0f;

		}
		// "#.00" drops a leading zero, so 0.5 becomes ".50%". When an exception occurs, the result
		// is ".00%".
		return new DecimalFormat("#.00").format(cpuUsage) + "%";
	}

	/**
	 * 取系统总的内存（KB）
	 * 
	 * @return
	 */
	private static long getTotalMemoryKB() {
		long totalInt = 0;
		BufferedReader br = null;
		FileReader fr = null;
		try {
			fr = new FileReader("/proc/meminfo");
			br = new BufferedReader(fr, 8192);
			// The first line of /proc/meminfo has the form "MemTotal:  3915776 kB". Splitting on
			// whitespace puts the KB figure at index 1.
			String total = br.readLine().split("\\s+")[1];
			totalInt = Long.valueOf(total);
			br.close();
		} catch (IOException e) {
			log.e(e);
		}
		// Returns 0 when /proc/meminfo cannot be read.
		return totalInt;
	}

	/**
	 * app是否在前台运行
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		if (context == null) {
			log.e("context is null");
			return false;
		}
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null or empty process list is reported as not in the foreground.
		if (appProcesses == null || appProcesses.size() < 1) {
			return false;
		}

		// Only a process whose name exactly equals the package name counts. Processes named, for
		// example, "pkg:remote" are never matched.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	private static void setDeviceIdToSystemSetting(Context context,
			String deviceId) {

		// The platform requires the WRITE_SETTINGS permission to write to Settings.System.
		Settings.System.putString(context.getContentResolver(), KEY, deviceId);

	}

}
