/*
 * Finds the device's IP address in two ways. getDeviceExternalIP asks the billing server's ip.json
 * endpoint and, on success, stores the returned "ip" field in the DeviceInfoUtil singleton.
 * getLocalIpAddress reads an address on the device itself, trying network interfaces, then the
 * Wi-Fi connection, then DHCP info. The server request is signed and sent through HttpUtil, and
 * its result arrives only in the handler callbacks.
 */
package com.ixraro.cyisdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.Header;
import org.json.JSONObject;

public class NetWorkUtil {

	public static void getDeviceExternalIP(final Context context) {
		try {

			RequestParams params = null;

			String strUrl = AppInfoUtil.getUrlBilling() + "/cyou/sys/ip.json";

			// params is null, so the signature header covers the empty string.
			HttpUtil.get(context, strUrl, AppInfoUtil.getChannelID(), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] errorResponse, Throwable e) {
							String log = "";
							if (errorResponse != null) {
								log = "Get Device ExternalIP onFailure: "
										+ new String(errorResponse);
							} else {
								log = "Get Device ExternalIP onFailure: ResponseBody is null";
							}
							LogUtil.d(log);
						}

						@Override
						public void onStart() {
							LogUtil.d("Get Device ExternalIP: onStart");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								if (responseBody != null) {
									String strResult = new String(responseBody);
									LogUtil.d("Get Device ExternalIP onSuccess: "
											+ strResult);

									JSONObject json = new JSONObject(strResult);

									// optString returns "" when "ip" is missing, and setExternalIP
									// then stores the local address instead.
									String externalIP = json.optString("ip");
									// The captured context matters only if the singleton has not
									// been created yet.
									DeviceInfoUtil.getInstance(context)
											.setExternalIP(externalIP);

								} else {
									LogUtil.d("Get Device ExternalIP onSuccess: ResponseBody is null.");
								}

							} catch (Exception e) {
								// Invalid JSON is caught here and nothing is stored.
								LogUtil.e(e);
							}

						}

					});
		} catch (Exception e) {
			LogUtil.e(e);
		}

	}

	private static String getInterfaceIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first address that is neither loopback nor link-local, in the
					// order the interfaces are listed, and it may be an IPv6 address. Returns null
					// when none qualifies or listing throws.
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	private static String getWifiIpAddress(Context context) {
		try {
			// 获取wifi服务
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			return intToIp(ipAddress);
		} catch (Exception e) {
			return null;
		}
	}

	// Converts a little-endian int address into dotted notation
	private static String intToIp(int i) {
		// Masking with 0xFF after each shift drops the sign extension, e.g. 0x0100A8C0 gives
		// 192.168.0.1.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	private static String getDhcpIpAddress(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
			int ipAddress = dhcpInfo.ipAddress;
			// DhcpInfo holds the address in the same byte order, and Formatter.formatIpAddress
			// converts it.
			return Formatter.formatIpAddress(ipAddress);
		} catch (Exception e) {
			return null;
		}
	}

	// Tries the network interfaces first, then the Wi-Fi connection and DHCP info
	public static String getLocalIpAddress(Context context) {
		String ip = null;
		ip = getInterfaceIpAddress();
		if (ip != null) {
			return ip;
		}

		ip = getWifiIpAddress(context);
		if (ip != null) {
			return ip;
		}

		ip = getDhcpIpAddress(context);
		if (ip != null) {
			return ip;
		}

		return null;
	}

	/**
	 * True only with a non-null context and an active network that reports itself available.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

}
