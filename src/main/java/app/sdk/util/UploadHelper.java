/*
 * Packs log files into zips and starts their upload, first for the internal log directory, then
 * for the external one if it is usable. Each log directory X is paired with a sibling XForZip that
 * holds zips waiting to be sent. On the first pass, X is renamed to XForZip and recreated empty,
 * and its .log files are zipped. On later passes, loose logs are zipped into the existing XForZip,
 * and up to 9 MB of zips are handed to a ZipUploadThread, which deletes them only after a
 * successful upload.
 */
package app.sdk.util;

import android.content.Context;

import app.sdk.config.PathConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * UploadHelper用于将需要上报的log文件打包后上传至服务器
 * 
 *
 */
public class UploadHelper {

	/**
	 * 将文件上传
	 * 
	 * <li>首先，判断网络可用性
	 * <li>上传内存日志目录，外存可用时再上传外存日志目录
	 * 
	 * @param context
	 */
	public static void upload(Context context) {
		// Without a network nothing is packed or uploaded, and the logs stay where they are.
		if (NetworkUtil.isAvailable(context)) {

			// 上传内存记录的内容
			uploadDir(context, PathConfig.Paths.logDir);
			// 上传外存记录的内容
			if(PermissionUtil.isSdCardAvailable(context))
			{
				// Reached only when isSdCardAvailable holds, so API levels above 28 never upload
				// the external directory.
				uploadDir(context, PathConfig.Paths.externalLogDir);
			}
		} else {
			Logger.logInfo("The network is not available");
			return;
		}

	}

	/**
	 * 对指定目录的文件进行上传,内部存储和外部存储区使用相同处理逻辑
	 * 
	 * @param context
	 */
	private static void uploadDir(Context context, String path) {
		try {

			long totalSize = 0;

			Logger.logInfo("从目录发送" + path);

			// 判断目录是否存在
			if (!FileUtil.isDirExists(path)) {
				return;
			}

			File uploadFile = new File(path);
			
			String uploadFilePath = null;
			// 显示要发送的目录信息
			if (uploadFile.list() != null) {
				for (int i = 0; i < uploadFile.list().length; i++) {
					uploadFilePath = uploadFile.list()[i];
					Logger.logInfo("发送的目录内容：" + uploadFilePath);
				}
			}

			// For example, ".../MBI/d/log" gives ".../MBI/d/logForZip"; ZipUploadThread builds the
			// same suffix from its prefix.
			String zipDir = path + "ForZip";

			// An existing ForZip directory means an earlier pass left zips behind, so those are
			// sent along with newly zipped logs.
			if (FileUtil.isDirExists(zipDir)) {

				// 当前目录有文件时，先打包到ForZip目录
                if (uploadFile.list().length > 0) {
					zipOldLogs(context, path, zipDir);
				}

				// 递归遍历ForZip目录的压缩包文件，存到arrayList
				ArrayList<File> fileList = FileUtil.listFilesRecursive(zipDir);

				if (!fileList.isEmpty()) {

					// 创建存放待上传文件的列表
					Map<String, File> map = new HashMap<>();
					File file;

					for (int i = 0; i < fileList.size(); i++) {
						// Example with zips of 5, 3 and 2 MB: 5 is taken (total 5), 3 is taken
						// (total 8), and 2 is skipped because 10 is not below 9. The skipped zip
						// stays on disk for a later pass.
						file = fileList.get(i);
						// 只保留小于9MB的zip文件，总大小不超过9MB
						if (file.isFile()
								&& file.getName().endsWith(".zip")
                                && (file.length() < (long) 9 * 1024 * 1024)) {
							if (file.length() + totalSize < (long) 9 * 1024 * 1024) {
								totalSize += file.length();
								// Files are keyed by name, so same-named zips in different
								// subdirectories keep only the last one found.
								map.put(file.getName(), file);
							}
						} else {
							// 不是目标文件删除掉
							file.delete();
						}
					}

					// 启动上传
					new ZipUploadThread(path, map).start();
				}

			} else {
				// Moves the whole log directory into ForZip; the log directory is then recreated
				// empty so logging can continue.
				FileUtil.rename(path, zipDir);
				Logger.logInfo("changeFileName");

				// Recreates the directory only when path equals logDir or externalLogDir exactly.
				FileUtil.createDir(context,path);

				// 递归遍历重命名后目录下的日志文件到存储列表
				ArrayList<File> fileList = FileUtil.listFilesRecursive(zipDir);

				if (!fileList.isEmpty()) {
					// 将目标文件筛选到列表中
					ArrayList<File> logFiles = FileUtil.filterByExtension(
							fileList, ".log");

					File zipTimeFile = null;

					// 压缩文件不存在时才创建
					zipTimeFile = new File(zipDir + File.separator
							+ FileUtil.buildZipName(context));
					// If a zip with this minute's name already exists, nothing is packed or
					// uploaded on this pass.
					if (!zipTimeFile.exists()) {
						zipTimeFile.createNewFile();

						ZipUtil.zipFiles(logFiles, zipTimeFile);

						// Only the zipped .log originals are deleted; other files stay in ForZip.
						for (int i = 0; i < logFiles.size(); i++) {
							logFiles.get(i).delete();
						}

						Map<String, File> map = new HashMap<>();
						map.put(zipTimeFile.getName(), zipTimeFile);

						new ZipUploadThread(path, map).start();
					}
				}
			}

		} catch (Exception e) {
			// Any failure here is logged and does not stop upload from trying the next directory.
			Logger.logException(e);
		}

	}

    /**
     * 压缩指定路径零散日志文件到新建日志文件夹
     */
	private static void zipOldLogs(Context context, String path, String zipDir) {

		try {
			// 递归遍历目标目录日志文件到存储列表
			ArrayList<File> fileList = FileUtil.listFilesRecursive(path);

			if (!fileList.isEmpty()) {
				// 将目标文件筛选到列表中
				ArrayList<File> logFiles = FileUtil.filterByExtension(
                        fileList, ".log");

				File zipTimeFile = null;

				// 压缩文件不存在时才创建
				zipTimeFile = new File(zipDir + File.separator
						+ FileUtil.buildZipName(context));
				// Same rule as in uploadDir: a zip already named for this minute means the logs
				// are left for a later pass.
				if (!zipTimeFile.exists()) {
					zipTimeFile.createNewFile();

					ZipUtil.zipFiles(logFiles, zipTimeFile);

					for (int i = 0; i < logFiles.size(); i++) {
						logFiles.get(i).delete();
					}
				}
			}
		} catch (Exception e) {

			Logger.logException(e);
		}

	}
}
