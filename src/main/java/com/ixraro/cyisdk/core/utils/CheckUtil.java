/*
 * checkInit throws an ISDKException with code 99999 unless InitUtil reports that init has
 * finished; being thrown undeclared, that exception is unchecked.
 */
package com.ixraro.cyisdk.core.utils;

import android.content.Context;

import com.ixraro.cyisdk.core.exception.ISDKException;

public class CheckUtil {

	/**
	 * Refuses an SDK call made before init has loaded the config and resources.
	 */
	public static void checkInit(Context context) {
		if (!InitUtil.isInitFinished()) {
			throw new ISDKException(99999, "The SDK is not initialized: call init first.");
		}
	}
}
