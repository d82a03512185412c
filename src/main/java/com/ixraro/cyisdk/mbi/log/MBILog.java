/*
 * One shared instance forwards debug text, error text and exceptions to Logger's info, error and
 * exception calls.
 */
package com.ixraro.cyisdk.mbi.log;

import app.sdk.util.Logger;

/**
 * The MBI log, written through app.sdk.util.Logger.
 */
public class MBILog {

	private static MBILog instance = new MBILog();

	public static MBILog getInstance() {
		return instance;
	}

	public void d(String msg) {
		Logger.logInfo(msg);
	}

	public void e(String msg) {
		Logger.logError(msg);
	}

	public void e(Exception e) {
		Logger.logException(e);
	}
}
