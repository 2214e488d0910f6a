package com.zenvitor.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtils {

	/**
	 * Scales bitmap to w x h. The result is always a new bitmap, so the caller may recycle the
	 * source; a null source gives null.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
		if (bitmap == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A null source rect draws the whole bitmap stretched to w x h, so the aspect ratio is not
		// kept. Filtering smooths the scaling.
		new Canvas(out).drawBitmap(bitmap, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}
