/*
 * Resolves the device id through SystemUtils, using the context that MBIManager.init stored.
 */
package app.sdk.config;

import app.sdk.mbi.MBIManager;

import com.ixraro.cyisdk.core.utils.SystemUtils;

/**
 * 与服务器相关的配置信息。
 * 
 *
 */
public class ServerInfo {

	public String getDeviceId() {
		return SystemUtils.getDeviceId(MBIManager.getInstance().getContext());
	}

}
