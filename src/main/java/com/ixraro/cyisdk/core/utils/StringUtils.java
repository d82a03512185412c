/*
 * Only null and length zero count as empty here; a string of spaces is not empty.
 */
package com.ixraro.cyisdk.core.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * AppInfoUtil.getMetaData gives "null" for a key the manifest does not have, so that counts as
	 * empty too.
	 */
	public static boolean isMetaEmpty(String str) {
		return isEmpty(str) || "null".equals(str);
	}
}
