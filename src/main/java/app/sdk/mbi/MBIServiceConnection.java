package app.sdk.mbi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * MBIServiceConnection用于与MBIService建立连接。
 */
class MBIServiceConnection implements ServiceConnection {

	/**
	 * Both callbacks are empty, so connecting keeps no binder and disconnecting clears nothing.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
