/*
 * Runs work off or on the Android main thread. Background tasks go either to one shared
 * single-thread executor or to a new thread. Main-thread tasks are posted to a Handler on the main
 * Looper, created on first use.
 */
package com.ixraro.cyisdk.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QueueWorkUtil {
	public static Handler uiHandler;
	/**
	 * With one worker thread, queued tasks run one at a time in the order they were submitted.
	 */
	private static ExecutorService mLogicExecutor = Executors
			.newFixedThreadPool(1);

	public static boolean checkMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();

	}

	public static void runInBack(Runnable run, boolean isQueueWork) {
		if (isQueueWork) {
			mLogicExecutor.execute(run);
		} else {
			new Thread(run).start();
		}

	}

	public static void runInMain(Runnable run) {
		if (uiHandler == null) {
			uiHandler = new Handler(Looper.getMainLooper());
		}
		// Always posts, so even a call from the main thread runs the task later, not inline.
		uiHandler.post(run);
	}

}
