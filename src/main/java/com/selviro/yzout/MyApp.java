/*
 * Application subclass that, on creation, starts the push, map, sharing, database and
 * image-loading libraries, then wraps the default crash handler. It publishes itself and the
 * shared DbUtils and BitmapUtils through static fields, which stay null until onCreate has run.
 * The static image helpers reconfigure that one BitmapUtils on every call. Settings from one call
 * therefore persist into later displays elsewhere in the app.
 */
package com.selviro.yzout;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;

public class MyApp extends Application {

	public MyApp() {
		// Set in the constructor, so getInstance returns this object even before onCreate runs.
		instance = this;
	}

    public static MyApp getInstance() {
		return instance;
	}

	public static DbUtils mDbUtils;

	public static BitmapUtils mBitmapUtils;
	public static String TEST_IMAGE = null;

	private static MyApp instance;


	@Override
	public void onCreate() {
		super.onCreate();


		// init log
		LogUtils.customTagPrefix = "TAG";

		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush

		// init baidu map SDK
		SDKInitializer.initialize(this);

        ShareSDK.initSDK(this);
		mDbUtils = DbUtils.create(this);
		mDbUtils.configDebug(false);
		
		// Runs after the tag prefix is set and turns off all five LogUtils levels, so nothing is
		// logged through LogUtils at those levels.
		closeLog();

		mBitmapUtils = new BitmapUtils(this);
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);

		// Uncaught exceptions are printed, then handed to the platform's handler, which ends the
		// process as a crash.
		final Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
		// The previous default handler is captured before being replaced; when there was none, the
		// exception is only printed.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				ex.printStackTrace();
				if (platform != null) {
					platform.uncaughtException(thread, ex);
				}
			}
		});
	}


	private void closeLog() {
		LogUtils.allowD = false;
		LogUtils.allowE = false;
		LogUtils.allowV = false;
		LogUtils.allowI = false;
		LogUtils.allowW = false;
	}

	public static void clearImage() {
		mBitmapUtils.clearDiskCache();
		mBitmapUtils.clearMemoryCache();
	}

	public static void showPhoto(ImageView v, String photo) {
		// Caching is switched off on the shared instance each call. This persists for every later
		// display through mBitmapUtils until something turns it back on.
		mBitmapUtils.configDefaultLoadingImage(R.mipmap.ico_def);
		mBitmapUtils.configDefaultLoadFailedImage(R.mipmap.ico_def);
		mBitmapUtils.configDiskCacheEnabled(false);
		mBitmapUtils.configMemoryCacheEnabled(false);
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		mBitmapUtils.display(v, photo);
	}
	public static void showPhoto(ImageView v, String photo,Integer resId) {
		// A null resId keeps whatever loading and failure images an earlier call configured.
		if (resId!=null) {
			mBitmapUtils.configDefaultLoadingImage(resId);
			mBitmapUtils.configDefaultLoadFailedImage(resId);
		}
		mBitmapUtils.configDiskCacheEnabled(false);
		mBitmapUtils.configMemoryCacheEnabled(false);
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		mBitmapUtils.display(v, photo);
	}
	public static DbUtils getDbUtils() {
		return mDbUtils;
	}

}
