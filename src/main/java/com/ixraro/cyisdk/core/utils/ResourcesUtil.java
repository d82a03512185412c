/*
 * Turns resource names into ids with getIdentifier against the application context stored by init.
 * Until init runs every id is 0, and getMessage then gives back the name itself.
 */
package com.ixraro.cyisdk.core.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's package. A name with no resource gives the
 * unknown-error text (or its id) for strings, and 0 for images and styles.
 */
public class ResourcesUtil {

	private static final String UNKNOWN_ERROR = "isdk_core_unknown_error";

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	private static int getId(String name, String type) {
		if (mContext == null || StringUtils.isEmpty(name)) {
			return 0;
		}
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	public static int getString(String name) {
		int id = getId(name, "string");
		if (id == 0) {
			LogUtil.e("ResourcesUtil no string: " + name);
			id = getId(UNKNOWN_ERROR, "string");
		}
		return id;
	}

	/**
	 * The name itself comes back only when both it and the unknown-error string are missing;
	 * otherwise a missing name shows the unknown-error text.
	 */
	public static String getMessage(String name) {
		int id = getString(name);
		if (id == 0) {
			return name;
		}
		return mContext.getString(id);
	}

	public static int getMipmap(String name) {
		// mipmap is tried before drawable, so a name present as both gives the mipmap id.
		int id = getId(name, "mipmap");
		if (id == 0) {
			id = getId(name, "drawable");
		}
		if (id == 0) {
			LogUtil.e("ResourcesUtil no image: " + name);
		}
		return id;
	}

	public static int getStyle(String name) {
		int id = getId(name, "style");
		if (id == 0) {
			LogUtil.e("ResourcesUtil no style: " + name);
		}
		return id;
	}
}
