package app.sdk.mbi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixraro.common.basesdk.mbi.service.MBIService;

/**
 * MBIServiceConnection用于与MBIService建立连接。
 */
class MBIServiceConnection implements ServiceConnection {

	/**
	 * Hands the connected MBIService to MBIManager, whose screen receiver sets its running state.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		MBIManager.getInstance().mbiService = ((MBIService.LocalBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		MBIManager.getInstance().mbiService = null;
	}
}
