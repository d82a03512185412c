/*
 * Formats a date with a given pattern, building a new SimpleDateFormat on every call.
 */
package app.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DateFormatter以指定的格式来格式化时间
 * 
 * 
 */
public class DateFormatter {

	/**
	 * 格式化时间
	 */
	public static String format(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}
}
