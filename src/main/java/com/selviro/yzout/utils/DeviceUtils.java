/*
 * Derives a device identifier by MD5-hashing the Android ID concatenated with the Wi-Fi MAC
 * address, then rendering the 16 digest bytes as 32 uppercase hex characters. The manufacturer
 * name, IMEI, Android ID and MAC address are also available on their own. Each lookup queries the
 * system service or setting anew on every call.
 */
package com.selviro.yzout.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lidroid.xutils.util.LogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取设备唯一ID
 */
public class DeviceUtils {

	public static String getDeviceID(Context context) {

		String andriodid = getAndroidID(context);
		String mac = getMacAddress(context);

		// String concatenation turns a null part into the text "null", so a missing ID or MAC
		// still produces a hash, just from that literal text.
		String hash = andriodid + mac;

		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		md5.update(hash.getBytes(), 0, hash.length());
		byte p_md5Data[] = md5.digest();

		int i;
		StringBuilder deviceId = new StringBuilder();
		for (int offset = 0; offset < p_md5Data.length; offset++) {
			// Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. For example, byte
			// -3 becomes 253, which is written as "fd".
			i = p_md5Data[offset];
			if (i < 0)
				i += 256;
			// Pads values below 16 with a leading zero, so each byte is always two characters. For
			// example, 10 becomes "0a", which gives a 32-character result overall.
			if (i < 16)
				deviceId.append("0");
			deviceId.append(Integer.toHexString(i));
		}

		// The identifier is logged at error level on every call before it is returned.
		LogUtils.e(deviceId.toString().toUpperCase());
		return deviceId.toString().toUpperCase();
	}

	/**
	 * 获得设备硬件名称
	 *
	 * @return
	 */

	public static String getDeviceName() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取手机IMEI(手机识别码) 需要权限：android.Manifest.permission#READ_PHONE_STATE
	 */
	public static String getIMEI(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * android系统唯一码
	 *
	 * @param context
	 * @return
	 */
	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}


	/**
	 * Mac地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
}
