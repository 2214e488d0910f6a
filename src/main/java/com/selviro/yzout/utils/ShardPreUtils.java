/*
 * Saves and reads a few flags, counters and one string in a single SharedPreferences file named by
 * SHAREDPREFERENCES_FILENAME. Each value has a static write method and a read method that share a
 * fixed key. Writers call commit(), so the value is stored before the method returns. Readers
 * return a fallback when the key was never written: false, 0 or "" for most keys, true for
 * "notice" and 1 for "index". The first two pairs open the file with MODE_PRIVATE and the rest
 * with MODE_APPEND, but every method uses the same file name.
 */
package com.selviro.yzout.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShardPreUtils {

    public final static String SHAREDPREFERENCES_FILENAME = "sharedUtils";


    /**
     * Stores under "isNewInfo", the key readIsNesInfo reads back.
     */
    public static void writeNewInfo(Context context, boolean isNew) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isNewInfo", isNew).commit();
    }

    /**
     * Returns false until writeNewInfo has stored a value.
     */
    public static boolean readIsNesInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isNewInfo", false);
    }

    /**
     * Pairs with readIsITNes through the key "isITNew", which holds an int despite the "is"
     * prefix.
     */
    public static void writeITNew(Context context, int itNew) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("isITNew", itNew).commit();
    }

    public static int readIsITNes(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("isITNew", 0);
    }

    /**
     * "state" falls back to 0 in readState, so a stored 0 and a missing value read the same.
     */
    public static void writeState(Context context, int state) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_APPEND);
        sharedPreferences.edit().putInt("state", state).commit();
    }

    public static int readState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_APPEND);
        return sharedPreferences.getInt("state", 0);
    }

    /**
     * Only ever stores true, and nothing here removes "isFrist", so readFristLogin gives false
     * before the first call and true after it.
     */
    public static void WriteFristLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_APPEND);
        sharedPreferences.edit().putBoolean("isFrist", true).commit();
    }

    public static boolean readFristLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_APPEND);
        return sharedPreferences.getBoolean("isFrist", false);
    }

    public static void writeMAC(Context context, String mac) {
        // A null is stored as "", so readMAC returns "" both when nothing was written and when
        // null was written.
        if (mac == null) {
            mac = "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_APPEND);
        sharedPreferences.edit().putString("mac", mac).commit();
    }

    public static String readMAC(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_APPEND);
        return sharedPreferences.getString("mac", "");
    }


    /**
     * Defaults to true, so the flag reads as on until writeNotice(context, false) is called.
     */
    public static boolean readNotice(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_APPEND);
        return sharedPreferences.getBoolean("notice", true);
    }

    public static void writeNotice(Context context,boolean flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_APPEND);
         sharedPreferences.edit().putBoolean("notice",flag).commit();
    }

    /**
     * The fallback is 1, not 0, so an index that was never written reads as 1.
     */
    public static int readIndex(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_APPEND);
        return sharedPreferences.getInt("index", 1);
    }

    public static void writeIndex(Context context, int index) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILENAME, Context.MODE_APPEND);
        sharedPreferences.edit().putInt("index", index).commit();
    }




}
