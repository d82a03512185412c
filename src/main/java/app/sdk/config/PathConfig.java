/*
 * Holds the SDK's static settings: a fixed id string, the upload server URL and the directory
 * layout. Paths builds each directory by appending a segment to its parent, once, when the class
 * first loads, using the app context and device id kept by MBIManager. MBIManager.init must
 * therefore run before Paths is first touched, or getDeviceId fails on its unset source. FileUtil
 * and UploadHelper compare paths against these exact strings.
 */
package app.sdk.config;

import app.sdk.mbi.MBIManager;
import app.sdk.util.PathUtil;
import app.sdk.util.PermissionUtil;

import java.io.File;

public class PathConfig {

	/**
	 * Becomes the id segment of every upload zip name built by FileUtil.buildZipName.
	 */
	public static String invalidId = "-1";

	public static class ServerUrl {
		/**
		 * Endpoint that ZipUploadThread posts the collected zip files to, on every attempt.
		 */
		public static String serverUrl = "https://sdk.service.example/SDKServer";
	}

	/**
	 * 与存储路径相关的配置信息
	 * 
	 * Example: with appBasePath "/data/data/p/files" and device id "d", logDir is
	 * "/data/data/p/files/MBI/d/log" and cacheDir is "/data/data/p/files/MBI/MBICACHE".
	 */
	public static class Paths {

		/**
		 * <B>/data/data/xxxx/files</>
		 */
		public static String appBasePath = PathUtil.getBiPath(MBIManager
				.getInstance().getContext());
		/**
		 * <B>/storage/emulated/0</>
		 */
		public static String externalBasePath = PermissionUtil
				.getExternalStoragePath();
		/**
		 * <B>/data/data/xxxx/files/MBI</>
		 */
		public static String mbiDir = appBasePath + File.separator + "MBI";
		/**
		 * <B>/storage/emulated/0/MBI</>
		 */
		public static String externalMbiDir = externalBasePath + File.separator
				+ "MBI";

		/**
		 * <B>/data/data/xxxx/files/MBI/deviceId</>
		 */
		public static String mbiDeviceDir = mbiDir + File.separator
				+ MBIManager.getInstance().getDeviceId();
		/**
		 * <B>/storage/emulated/0/MBI/deviceId</>
		 */
		public static String externalMbiDeviceDir = externalMbiDir
				+ File.separator + MBIManager.getInstance().getDeviceId();

		/**
		 * 日志目录<B>/data/data/xxxx/files/MBI/deviceId/log</>
		 */
		public static String logDir = mbiDeviceDir + File.separator + "log";
		/** 外部日志存储路径 */
		public static String externalLogDir = externalMbiDeviceDir
				+ File.separator + "log";

		/**
		 * <B>/data/data/xxxx/files/MBI/MBICACHE</>
		 */
		public static String cacheDir = mbiDir + File.separator + "MBICACHE";
		/** 存储路径 <B>/storage/emulated/0/MBI/MBICACHE</> */
		public static String externalCacheDir = externalMbiDir + File.separator
				+ "MBICACHE";

		static {
			/**
			 * <B>/data/data/xxxx/files/MBI/MBICACHE/DEVICEID.log</>
			 */
			String deviceIdFile = cacheDir + File.separator
					+ "DEVICEID.log";
			/** deviceid外部存储路径 /storage/emulated/0/MBI/MBICACHE/DEVICEID.log */
			String externalDeviceIdFile = externalCacheDir
					+ File.separator + "DEVICEID.log";
		}

	}
}
