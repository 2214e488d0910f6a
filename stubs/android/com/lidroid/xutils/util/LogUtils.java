// Stand-in for xUtils' LogUtils, written from the app's callers: android.util.Log output that each level's flag can switch off.
package com.lidroid.xutils.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
	public static String customTagPrefix = "";
	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowV = true;
	public static boolean allowW = true;

	public static void e(String content) {
		if (allowE) {
			Log.e(tag(), String.valueOf(content));
		}
	}

	private static String tag() {
		String name = new Throwable().getStackTrace()[2].getClassName();
		name = name.substring(name.lastIndexOf('.') + 1);
		// The tag is the class name only, while xUtils also adds the method and line.
		return TextUtils.isEmpty(customTagPrefix) ? name : customTagPrefix + ":" + name;
	}
}
