package com.ixraro.cyisdk.core.utils;

import android.content.Context;

public class CheckUtil {

	/**
	 * Makes sure the config and resources are loaded before a call uses them: an SDK call made
	 * before init loads them from the given context.
	 */
	public static void checkInit(Context context) {
		if (!InitUtil.isInitFinished()) {
			LogUtil.d("CheckUtil checkInit: init not finished, init now");
			InitUtil.init(context);
		}
	}
}
