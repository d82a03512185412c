/*
 * Uploads a set of zip files on its own thread. It retries up to MBIConstant.REQUEST_TIMES times
 * with a fixed project parameter, and deletes the files only when the server's JSON reply reports
 * success. A file that is never uploaded stays in ForZip, where the next UploadHelper pass finds
 * it.
 */
package app.sdk.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.sdk.config.PathConfig;

import com.ixraro.cyisdk.mbi.constant.MBIConstant;

import org.json.JSONObject;

/**
 * 压缩包上传线程
 *
 */
public class ZipUploadThread extends Thread {
	private String prefix;		// 上传路径前缀

	private Map<String, File> files;	// 待上传文件集

	public ZipUploadThread(String prefix, Map<String, File> files) {
		this.prefix = prefix;
		this.files = files;
	}

	/**
	 * 删除所有文件
	 */
	private void deleteFiles() {
		for (Map.Entry<String, File> entry : files.entrySet()) {
			entry.getValue().delete();
		}
	}

	@Override
	public void run() {
		try {
			// 必须先确认有一个压缩包需要上传
			if (files == null || files.isEmpty()) {
				return;
			}
			
			String path = prefix + "ForZip";
			
			// 文件上传
			String updataResult = null;
			// Attempts follow one another without delay; the loop ends on the first success or
			// after maxTime tries.
			int maxTime = MBIConstant.REQUEST_TIMES;
			int updateTime = 0;
			boolean pending = true;
			while (pending && updateTime < maxTime) {
				// 设置请求参数
				Map<String, String> params = new HashMap<>();
				params.put("project", "MBI001");
				updataResult = HttpUploader.upload(PathConfig.ServerUrl.serverUrl, params, files);
				Logger.logInfo("update_result:" + updataResult);
				// An empty reply or "not200" counts as a failure and another attempt is made. A
				// reply without a boolean "success" field throws, which ends all retries.
				if (updataResult != null && !"".equals(updataResult) && !"not200".equals(updataResult)) {
					JSONObject jsonObject = new JSONObject(updataResult);
					boolean isSuccess = jsonObject.getBoolean("success");
					if (isSuccess) {
						Logger.logInfo("updata_success");
						pending = false;
						// Files are deleted only after success; if every attempt fails they remain
						// for the next upload pass.
						deleteFiles();
					} else {
						Logger.logInfo("updata_failure");
					}
				} else {
					Logger.logInfo("updata_failure");
				}
				updateTime++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
