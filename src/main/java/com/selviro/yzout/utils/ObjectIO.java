/*
 * Persists serializable objects as private files in the app's internal storage, using the key as
 * the file name. The constants are the keys used by the app. USER holds the logged-in user's
 * LoginUsrInfo, which getToken and getUserID read back. Each write replaces the whole file. Each
 * read returns null on any I/O or class error, including a missing file, and the two user getters
 * turn that null into a null token or a 0 id.
 */
package com.selviro.yzout.utils;

import android.content.Context;

import com.selviro.yzout.newdto.LoginUsrInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectIO {

	public static final String MEI_BAI = "mei_bai";

	public static final String DAN_BAN = "dan_ban";

	public static final String JIN_ZHI = "jin_zhi";

	public static final String TI_LA = "ti_la";

	public static final String USER = "user";

	public static final String QU_DOU = "qu_dou";


	/**
	 * 把对象写入内部存储
	 * 
	 * @param context
	 * @param key
	 * @param object
	 */
	public static void writeObject(Context context, String key, Object object) {
		// MODE_PRIVATE overwrites any existing file, and try-with-resources closes both streams
		// even on failure. An object that is not Serializable raises an IOException, which is
		// caught and printed.
		try (FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
			 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取内部存储对象
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static Object readObject(Context context, String key) {
		try (FileInputStream fis = context.openFileInput(key);
			 ObjectInputStream ois = new ObjectInputStream(fis)) {
			// The caller must cast the result to the type that was written under this key.
			return ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除内部存储对象
	 * 
	 * @param context
	 * @param key
	 */
	public static void removeObject(Context context, String key) {
		// getFileStreamPath resolves to the same file that openFileOutput writes. The delete
		// result is ignored, so a missing file is not an error.
		File path = context.getFileStreamPath(key);
		path.delete();
	}

	/**
	 * 获取登录用户令牌
	 * 
	 * @param context
	 * @return
	 */
	public static String getToken(Context context) {
		// The cast throws ClassCastException if the USER file holds a different type.
		LoginUsrInfo dto = (LoginUsrInfo) readObject(context, USER);
		return dto == null ? null : dto.getToken();
	}

	/**
	 * 获取登录用户uid
	 * 
	 * @param context
	 * @return
	 */
	public static long getUserID(Context context) {
		// 0 when no user is saved.
		LoginUsrInfo dto = (LoginUsrInfo) readObject(context, USER);
		// Each call re-reads and deserializes the USER file, with no caching.
		return dto == null ? 0 : dto.getUsrid();
	}

}
