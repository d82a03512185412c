/*
 * Logs for the SDK only in debug mode. Each public level method is synchronized and writes only
 * when AppInfoUtil reports debug mode "1". The private helpers prefix each message with "ISDK:"
 * and a caller tag from getFunName, then write it to Android's Log under one fixed TAG.
 */
package com.ixraro.cyisdk.core.utils;

import android.util.Log;

public class LogUtil {

	private static String TAG = "com.ixraro.cyisdk_1.3.2.6_Third";

	/**
	 * msg must be non-null; unlike error(Object), toString is called without a check.
	 */
	private static void debug(Object msg) {
		String funName = getFunName();
		String text = "";
		if (funName == null) {
			text = msg.toString();
		} else {

			text = funName + ":" + msg.toString();

		}
		Log.d(TAG, "ISDK:" + text);
	}

	public static synchronized void d(Object msg) {

		if ("1".equals(AppInfoUtil.getDebugMode())) {

			debug(msg);
		}
	}

	public static synchronized void e(Exception e) {

		if ("1".equals(AppInfoUtil.getDebugMode())) {
			error(e);
		}
	}

	public static synchronized void e(Object msg) {

		if ("1".equals(AppInfoUtil.getDebugMode())) {
			error(msg);
		}
	}

	private static void error(Exception e) {
		// Exceptions are logged with their stack trace and no caller tag.
		Log.e(TAG, "ISDK:", e);
	}

	private static void error(Object msg) {
		// A null message is dropped silently.
		if (msg != null) {
			String funName = getFunName();
			String text = "";
			if (funName == null) {
				text = msg.toString();
			} else {

				text = funName + ":" + msg.toString();

			}
			Log.e(TAG, "ISDK:" + text);
		}

	}

	/**
	 * Walks the current stack from the top, skipping native frames, Thread frames such as
	 * getStackTrace itself and every LogUtil frame. The first frame left is the code that called
	 * LogUtil, e.g. "[1:HttpUtil.java:42]" for a call on thread 1. Returns null if no frame is
	 * left.
	 */
	private static String getFunName() {
		StackTraceElement[] stackTrace = Thread.currentThread()
				.getStackTrace();
		if (stackTrace == null) {
			return null;
		}
		for (StackTraceElement element : stackTrace) {
			if (element.isNativeMethod())
				continue;
			if (element.getClassName().equals(Thread.class.getName()))
				continue;
			if (element.getClassName().equals(LogUtil.class.getName()))
				continue;
			return "[" + Thread.currentThread().getId() + ":"
					+ element.getFileName() + ":" + element.getLineNumber() + "]";

		}
		return null;
	}

	public static synchronized void i(Object msg) {

		if ("1".equals(AppInfoUtil.getDebugMode())) {
			info(msg);
		}
	}

	private static void info(Object msg) {
		String funName = getFunName();
		String text = "";
		if (funName == null) {
			text = msg.toString();
		} else {

			text = funName + ":" + msg.toString();

		}
		Log.i(TAG, "ISDK:" + text);
	}

	public static synchronized void v(Object msg) {

		if ("1".equals(AppInfoUtil.getDebugMode())) {
			verbose(msg);
		}
	}

	private static void verbose(Object msg) {
		String funName = getFunName();
		String text = "";
		if (funName == null) {
			text = msg.toString();
		} else {

			text = funName + ":" + msg.toString();

		}
		Log.v(TAG, "ISDK:" + text);
	}

	public static synchronized void w(Object msg) {

		if ("1".equals(AppInfoUtil.getDebugMode())) {
			warn(msg);
		}
	}

	private static void warn(Object msg) {
		String funName = getFunName();
		String text = "";
		if (funName == null) {
			text = msg.toString();
		} else {

			text = funName + ":" + msg.toString();

		}
		Log.w(TAG, "ISDK:" + text);
	}

}
