/*
 * Packs game log files into zip archives and hands them to ZipUploadThread for sending. It handles
 * the internal-storage log directory and, when the SD card is available, the SD-card log directory
 * as well. Each log directory pairs with a staging directory named by appending "ForZip". On the
 * first run, the log directory is renamed to the staging name, recreated empty, and its .log files
 * are zipped. On later runs, leftover logs are zipped into staging by zipLog, and the existing
 * zips are sent in a batch capped at 9 MB. Nothing runs without a network connection.
 */
package com.ixraro.cyisdk.mbi.util;

import android.content.Context;

import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.mbi.constant.MBIConstant;
import com.ixraro.cyisdk.mbi.manager.MBIServiceManager;
import com.ixraro.cyisdk.mbi.log.MBILog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.sdk.util.FileUtil;
import app.sdk.util.PermissionUtil;
import app.sdk.util.ZipUploadThread;
import app.sdk.util.ZipUtil;

/**
 * 压缩归档   网络层
 *
 */
public class UploadUtils {
	private static MBILog log = MBILog.getInstance();

	/**
	 * bi专用：日志打包、归档  发送日志
	 * 
	 * @param context
	 */
	public static void sendLog(Context context) {
		
		if(NetWorkUtil.isNetworkConnected(context)){
			String memoryPath = MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR;
			sendLogFromDir(context, memoryPath);
			// SD-card availability is checked against the service manager's context, not the one
			// passed in.
			if(PermissionUtil.isSdCardAvailable(MBIServiceManager.getContext())){
				String sdcardPath = MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR;
				sendLogFromDir(context, sdcardPath);
			}
		}else{
			log.d("The network is not available");
		}
		
	}

	private static void sendLogFromDir(Context context, String logDir) {
		try {
			log.d( "从目录发送" + logDir);
			// A missing log directory makes the method do nothing; the directory contents are only
			// logged.
			if (FileUtil.isDirExists(logDir)) {
				File file = new File(logDir);
				if (file.list() != null) {
					for (int i = 0; i < file.list().length; i++) {
						log.d("发送的目录内容：" + file.list()[i]);
					}
				}
				
				// Running byte total of the zips placed in this upload batch.
				long length = 0;
				// 判读ForZip目录是否存在
				String toZipPath = logDir + "ForZip";
				if (FileUtil.isDirExists(toZipPath)) {
					// 如果存在，判断原目录是否有未打包的内容，若有则创建zip
					if (file.list().length > 0) {
						zipLog(context, logDir, toZipPath);
					}
					ArrayList<File> fileList = FileUtil.listFilesRecursive(toZipPath);
					if (!fileList.isEmpty()) {
						Map<String, File> sendMap = new HashMap<String, File>();
						for (File tempFile : fileList) {
							if (tempFile.isFile() && tempFile.getName().endsWith(".zip")) {
								// Zips of 9,437,184 bytes or more are deleted without being sent.
								if (tempFile.length() >= 1024 * 1024  * 9) {// 9M
									tempFile.delete();
									continue;
								} else {
									// Smaller zips are added only while the batch total stays
									// under the same limit. For example, two 4 MB zips are
									// accepted and a third is skipped, but kept on disk for a
									// later call.
									if (length + tempFile.length() < 1024 * 1024 * 9) {
										length = length + tempFile.length();
										sendMap.put(tempFile.getName(), tempFile);
									}
								}
							} else {
								// Any entry in staging that is not a .zip file is deleted.
								tempFile.delete();
							}
						}
						// The map is keyed by file name, so two zips with the same name in
						// different subdirectories keep only one entry.
						new ZipUploadThread(logDir, sendMap).start();
					}

				} else {
					// 如果不存在，先把log目录重命名，再压缩文件
					FileUtil.rename(logDir, toZipPath);
					log.d("changeFileName");
					// Recreates the log directory after it was renamed away, so new logs have a
					// place to be written.
					FileUtil.createMemoryDir(logDir);
					ArrayList<File> fileList = FileUtil
							.listFilesRecursive(toZipPath);
					if (!fileList.isEmpty()) {
						// 从source初始化文件并过滤已经被压缩文件
						ArrayList<File> list = FileUtil.filterByExtension(fileList, ".log");
						// If a zip with the built name already exists, nothing is zipped or sent
						// in this round.
						File zipFile = new File(toZipPath + File.separator + FileUtil.buildZipName(context));
						if (!zipFile.exists()) {
							zipFile.createNewFile();
							ZipUtil.zipFiles(list, zipFile);
							// Source .log files are deleted only after zipFiles returns. An
							// exception leaves them in place and is logged by the outer catch.
							for (int i = 0; i < list.size(); i++) {

								list.get(i).delete();

							}
							Map<String, File> sendMap = new HashMap<String, File>();
							sendMap.put(zipFile.getName(), zipFile);
							new ZipUploadThread(logDir, sendMap).start();
						}
					}

				}
			}

		} catch (Exception e) {
			log.e(e);
		}
	}

	private static void zipLog(Context context, String logDir, String toZipPath) {
		try {
			// Works like the rename branch, but reads from the live log directory and starts no
			// upload. The caller picks up the new zip in its scan of the staging directory.
			ArrayList<File> fileList = FileUtil.listFilesRecursive(logDir);
			if (!fileList.isEmpty()) {
				// 从source初始化文件并过滤已经被压缩文件
				ArrayList<File> list = FileUtil.filterByExtension(fileList, ".log");
				File zipFile = new File(toZipPath + File.separator + FileUtil.buildZipName(context));
				if (!zipFile.exists()) {
					zipFile.createNewFile();
					ZipUtil.zipFiles(list, zipFile);
					for (int i = 0; i < list.size(); i++) {
						list.get(i).delete();
					}

				}
			}
		} catch (Exception e) {
			log.e(e);
		}
	}

}
