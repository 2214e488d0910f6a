/*
 * Shows short or long Toasts from either a string or a string resource id. The application object
 * from MyApp.getInstance() is always the context, so callers pass no Context.
 */
package com.selviro.yzout.utils;

import android.widget.Toast;

import com.selviro.yzout.MyApp;

/**
 * 普通的Toast
 */
public class ToastTool {


    public static void showNormalShort(String msg) {
        Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int overloads treat the argument as a string resource id, not as a number to display.
     */
    public static void showNormalShort(int resId) {
        Toast.makeText(MyApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
    public static void showNormalLong(String msg) {
        Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showNormalLong(int resId) {
        Toast.makeText(MyApp.getInstance(), resId, Toast.LENGTH_LONG).show();
    }
}
