package com.zenvitor.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * Today as "yyyy-MM-dd", the date part of the server's dateCreated.
	 */
	public static String getDate() {
		// Uses the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
