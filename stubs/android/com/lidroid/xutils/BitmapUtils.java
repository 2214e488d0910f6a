// Stand-in for xUtils' BitmapUtils, written from the app's callers: loads images (http(s), file path, file://) into views, with placeholders, a memory and a disk cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "BitmapUtils");
		t.setDaemon(true);
		return t;
	});
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The uri each view was last asked to show (main thread only): a late result for an older uri is dropped. */
	private static final Map<View, String> SHOWING = new WeakHashMap<>();
	private final Context context;
	private final File diskDir;
	private int loadingImage;
	private int loadFailedImage;
	private boolean diskCacheEnabled = true;
	private boolean memoryCacheEnabled = true;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		diskDir = new File(this.context.getCacheDir(), "xBitmapCache");
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void clearMemoryCache() {
		MEMORY.evictAll();
	}

	public void clearDiskCache() {
		File[] files = diskDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public void display(ImageView container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack) {
		// Of config, only the loading and failed drawables are used here. xUtils also applies the
		// config's size, animation and bitmap settings. An earlier load for the same view is not
		// cancelled as in xUtils: it runs to the end, and the check on SHOWING drops its result.
		SHOWING.put(container, uri);
		Drawable loading = config != null && config.getLoadingDrawable() != null ? config.getLoadingDrawable() : drawable(loadingImage);
		Drawable failed = config != null && config.getLoadFailedDrawable() != null ? config.getLoadFailedDrawable() : drawable(loadFailedImage);
		Bitmap cached = memoryCacheEnabled && uri != null ? MEMORY.get(uri) : null;
		if (TextUtils.isEmpty(uri) || cached != null) {
			show(container, uri, cached, failed, config, callBack, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		show(container, loading);
		boolean useDisk = diskCacheEnabled;
		boolean useMemory = memoryCacheEnabled;
		Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			BitmapLoadFrom from = BitmapLoadFrom.URI;
			Bitmap bitmap = null;
			long size = 0;
			try {
				boolean remote = uri.startsWith("http://") || uri.startsWith("https://");
				File disk = new File(diskDir, new BigInteger(1, MessageDigest.getInstance("MD5").digest(uri.getBytes())).toString(16));
				byte[] data;
				if (remote && useDisk && disk.exists()) {
					from = BitmapLoadFrom.DISK_CACHE;
					data = Files.readAllBytes(disk.toPath());
				} else if (remote) {
					HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
					c.setConnectTimeout(15 * 1000);
					c.setReadTimeout(15 * 1000);
					try (InputStream in = c.getResponseCode() < 300 ? c.getInputStream() : null) {
						data = in == null ? null : in.readAllBytes();
					}
					if (data != null && useDisk) {
						diskDir.mkdirs();
						Files.write(disk.toPath(), data);
					}
				} else {
					try (InputStream in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri)) {
						data = in.readAllBytes();
					}
				}
				if (data != null) {
					size = data.length;
					bitmap = decode(data);
				}
			} catch (Exception e) {
				bitmap = null;
			}
			if (bitmap != null && useMemory) {
				MEMORY.put(uri, bitmap);
			}
			Bitmap result = bitmap;
			BitmapLoadFrom resultFrom = from;
			long total = size;
			main.post(() -> {
				if (uri.equals(SHOWING.get(container))) {
					if (callBack != null && result != null) {
						// onLoading fires only once, after the whole load, with the byte size as
						// both counts. xUtils reports progress while a download is running.
						callBack.onLoading(container, uri, config, total, total);
					}
					show(container, uri, result, failed, config, callBack, resultFrom);
				}
			});
		});
	}

	/** Decoded at a power-of-two reduction that still covers the screen. */
	private Bitmap decode(byte[] data) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		o.inSampleSize = 1;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		while (o.outWidth / (o.inSampleSize * 2) >= screen.widthPixels && o.outHeight / (o.inSampleSize * 2) >= screen.heightPixels) {
			o.inSampleSize *= 2;
		}
		o.inJustDecodeBounds = false;
		o.inPreferredConfig = bitmapConfig;
		return BitmapFactory.decodeByteArray(data, 0, data.length, o);
	}

	private <T extends View> void show(T container, String uri, Bitmap bitmap, Drawable failed, BitmapDisplayConfig config,
			BitmapLoadCallBack<T> callBack, BitmapLoadFrom from) {
		if (callBack == null) {
			show(container, bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : failed);
		} else if (bitmap != null) {
			callBack.onLoadCompleted(container, uri, bitmap, config, from);
		} else {
			callBack.onLoadFailed(container, uri, failed);
		}
	}

	private void show(View container, Drawable d) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(d);
		} else {
			container.setBackground(d);
		}
	}

	private Drawable drawable(int resId) {
		return resId == 0 ? null : context.getResources().getDrawable(resId, null);
	}
}
