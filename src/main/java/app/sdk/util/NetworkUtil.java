/*
 * Passes the question "is there a connection?" straight on to the SDK's NetWorkUtil.
 */
package app.sdk.util;

import android.content.Context;

import com.ixraro.cyisdk.core.utils.NetWorkUtil;

/**
 * NetworkUtil用于判断网络是否可用
 */
public class NetworkUtil {

	public static boolean isAvailable(Context context) {
		return NetWorkUtil.isNetworkConnected(context);
	}
}
