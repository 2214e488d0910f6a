package com.zenvitor.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/**
	 * The versionName of this app, "" if it cannot be read.
	 */
	public static String getVersion(Context context) {
		try {
			// Flags 0 is enough, as only versionName is read. A null versionName also gives "".
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
