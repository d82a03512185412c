package app.sdk.mbi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ixraro.common.basesdk.mbi.service.MBIService;

import app.sdk.config.ServerInfo;
import app.sdk.util.Logger;

public class MBIManager {
	private static Context appContext;
	MBIService mbiService;
	private final BroadcastReceiver screenReceiver;
	private ServerInfo infoSource;

	/**
	 * Singleton instance
	 */
	public static MBIManager getInstance() {
		// The holder class is loaded on the first call, so the instance is built lazily. JVM class
		// init makes that creation thread-safe.
		return InstanceHolder.instance;
	};

	private MBIManager() {
		screenReceiver = new BroadcastReceiver() {
			private String action = null;

			@Override
			public void onReceive(Context context, Intent intent) {
				action = intent.getAction();
				if (TextUtils.isEmpty(action)) {
					Logger.logError("action is null");
					return;
				}
				if (mbiService != null) {

					if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
						Logger.logInfo("Screen 开屏");
					} else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
						Logger.logInfo("Screen 锁屏");
						// Screen off sets the service running. Unlock sets it back to not running.
						mbiService.setRunning(true);
					} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
						Logger.logInfo("Screen 解锁");
						mbiService.setRunning(false);
					}

				} else {
					Logger.logError("mService is null");
				}
			}
		};
	}

	/**
	 * This may be null. PathUtil.getBiPath then returns "", and the base paths fall back to
	 * "/MBI".
	 */
	public Context getContext() {
		return appContext;
	}

	/**
	 * Keeps the app context and the source of the device id, both read by PathConfig.Paths. For a
	 * new app context it registers the screen receiver there and binds MBIService once it is
	 * started, so the receiver can set its running state.
	 */
	public void init(Context context) {
		Context app = context.getApplicationContext();
		if (appContext != app) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			app.registerReceiver(screenReceiver, filter);
			app.bindService(new Intent(app, MBIService.class), new MBIServiceConnection(), 0);
		}
		appContext = app;
		infoSource = new ServerInfo();
	}

	private static class InstanceHolder {
		private static MBIManager instance = new MBIManager();
	}

	/**
	 * PathConfig.Paths calls this during its static init, so it must give a usable value before
	 * then.
	 */
	public String getDeviceId() {
		return infoSource.getDeviceId();
	}
}
