// Stands in for JPush's JPushInterface (push client): keeps the init state and the alias; a push arrives as a broadcast of ACTION_* with EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debug;
	private static boolean inited;
	private static String alias;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		inited = true;
		if (debug) Log.d("JPush", "init " + context.getPackageName());
	}

	/** Keeps the alias once init has run; the callback gets 0 on success, 1 before init. */
	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		int code = inited ? 0 : 1;
		if (inited) alias = newAlias;
		if (debug) Log.d("JPush", "alias " + alias + " code " + code);
		// Runs at once on the caller's thread, whereas JPush answers asynchronously.
		if (callback != null) callback.gotResult(code, newAlias, null);
	}
}
