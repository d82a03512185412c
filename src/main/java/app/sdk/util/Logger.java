/*
 * Writes info and error messages to the Android log under one tag while enabled is set. Each
 * message is prefixed with the thread, file, line and method of the first stack frame outside
 * Thread and Logger.
 */
package app.sdk.util;

import android.util.Log;

public class Logger {
	private static boolean enabled=true;

	public static void logException(Exception e) {
		if (enabled) {
			Log.e("CYISDK_Cmbi", "error", e);
		}
	}
	public static void logError(Object o) {
		if (enabled) {

			String tag = getCallerTag();
			if (tag != null) {
				Log.e("CYISDK_Cmbi", tag + " - " + o);
			} else {
				// Used only when no caller frame was found; a null message would throw here, while
				// the tagged branch prints "null".
				Log.e("CYISDK_Cmbi", o.toString());
			}

		}
	}

	private static String getCallerTag() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		// Skips native frames, Thread frames (getStackTrace itself) and Logger frames, so the
		// first remaining frame is the code that called the logger.
		for (StackTraceElement element : stack) {
			if (element.isNativeMethod()) {
				continue;
			}
			if (element.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (element.getClassName().equals(Logger.class.getName())) {
				continue;
			}
			return "-[ " + Thread.currentThread().getName() + "; " + element.getFileName() + "; "
					+ element.getLineNumber() + "-line; " + element.getMethodName() + " ]";
		}
		return null;
	}


	public static void logInfo(Object o) {
		if (enabled) {

			String tag = getCallerTag();
			if (tag != null) {
				Log.i("CYISDK_Cmbi", tag + " - " + o);
			} else {
				Log.i("CYISDK_Cmbi", o.toString());
			}

		}
	}
}
