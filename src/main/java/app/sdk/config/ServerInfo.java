package app.sdk.config;

/**
 * 与服务器相关的配置信息。
 * 
 *
 */
public class ServerInfo {

	/**
	 * MBIManager.getDeviceId returns this value, and PathConfig.Paths builds its device
	 * directories from it.
	 */
	public String getServerUrl() {
		throw null;
	}

}
