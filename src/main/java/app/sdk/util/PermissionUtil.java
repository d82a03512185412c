/*
 * Checks runtime permissions and decides whether external storage may be used for logs. Before
 * Android M any permission counts as granted.
 */
package app.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

/**
 * @ClassName: PermissionUtil
 *
 */
public class PermissionUtil {
    /**
     * 检查权限
     * 可以用于其他权限的检查
     * @param context
     * @param permission
     * @return true:已经获取权限
     */
    public static boolean checkPermission(Context context, String permission) {
        if (context == null) {
        	Log.d("ISDKPermission : ", "check permission context is null");
        	return false;
        }

        // Below API 23 permissions are granted at install time, so true is returned without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
        	return true;
        }
    }

	/**
     * 获取外存路径
     * @return 返回SDCard的文件的绝对路径
     */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
     * 外存是否可用
     * @param context 上下文
     * @return 外存是否可用
     */
	public static boolean isSdCardAvailable(Context context) {
		// 如果当前SDK已经大于28 那么就不再创建SDCARD
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			// On API levels above 28 this always returns false, so the external log directory is
			// never created or uploaded there.
			return false;
		}

		boolean result = false;
		String state = null;

		// Requires both a granted WRITE_EXTERNAL_STORAGE permission and a mounted storage state;
		// either missing gives false.
		if (PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			state = Environment.getExternalStorageState();
			// 判断外部存储（SDCard）是否可用
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				 result = true;
			} else {
				 result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

}
