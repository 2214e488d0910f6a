/*
 * Sums the file sizes in the internal and external cache directories into a readable string, and
 * deletes the contents of both.
 */
package com.selviro.yzout.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小与清除（内部及外部缓存目录）
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) {
		double size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
		String[] units = {"B", "KB", "MB", "GB"};
		int i = 0;
		// Divides by 1024 until the size is below 1024 or the unit is GB; for example, 1572864
		// bytes gives 1536 and then 1.5 at i = 2, printed as "1.50MB".
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		// Byte counts print as whole numbers, for example "512B"; larger units get two decimals.
		return i == 0 ? (int) size + units[0] : String.format("%.2f%s", size, units[i]);
	}

	public static void clearAllCache(Context context) {
		clear(context.getCacheDir());
		clear(context.getExternalCacheDir());
	}

	private static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		File[] children = file.listFiles();
		// listFiles returns null for a plain file, so that file's own length is used.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getSize(child);
		}
		return size;
	}

	private static void clear(File dir) {
		// Deletes depth-first, so each directory is already empty when it is deleted; the top
		// directory itself is kept.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			clear(child);
			child.delete();
		}
	}
}
