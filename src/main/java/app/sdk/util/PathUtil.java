/*
 * Chooses the base directory for report files: the app's external files subdirectory, named after
 * the package, when external storage is mounted, and otherwise the internal files directory.
 */
package app.sdk.util;

import android.content.Context;
import android.os.Environment;

import app.sdk.config.PathConfig;

import java.io.File;

/**
 * PathUtil用于获取上报文件的存放路径和在应用沙盒外上传路径
 * 
 *
 */
public class PathUtil {

	static {
		/** 上传路径共有前缀 */
		String uploadPathPrefix = "GameStudio"
				+ File.separator + PathConfig.invalidId + File.separator + "MBI";
	}

	/**
	 * 获取上报文件的存放路径
	 * 
	 * <li>一般情况下为/data/data/package.name/files
	 * <li>当外部存储已挂载时为应用的外部文件目录
	 * 
	 * @return MBI文件的存放路径
	 */

	public static String getBiPath(Context context) {

		// With no context there is no base directory, so the empty string is returned.
		if (context == null) {
			Logger.logError("context is null");
			return "";
		}
		try {
			// If getExternalFilesDir yields null, the exception is caught and the internal
			// directory is used instead.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Logger.logInfo("BI-path："
						+ context.getExternalFilesDir(context.getPackageName())
								.getAbsolutePath());
				return context.getExternalFilesDir(context.getPackageName())
						.getAbsolutePath();
			}
		} catch (Exception e) {
			Logger.logError("Exception:" + e.getMessage());
		}

		Logger.logInfo("BI-path："
				+ context.getFilesDir().getAbsolutePath());
		return context.getFilesDir().getAbsolutePath();

	}
}
