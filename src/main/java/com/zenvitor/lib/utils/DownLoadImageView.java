/*
 * Loads a remote image into an ImageView, using a resource drawable as both the loading and the
 * failure image. A view already tagged with the same URL is skipped before any work. Each call
 * first makes sure a smallCache directory exists under external storage. It then builds its own
 * xUtils BitmapUtils and display config and sets the result through a load callback.
 */
package com.zenvitor.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;

public class DownLoadImageView {

  
    /**
     * Loads imageUrl into view, with defaultId shown while loading and on failure. A view already
     * tagged with the same URL is left as it is, so repeated binds, as in recycled list rows, do
     * not reload; a bind with no URL clears the tag.
     */
    public static void showImageView(final  Context context, final ImageView view, final int defaultId, final String imageUrl) {
    	if (imageUrl!=null) {
			
			if (view==null || view.getTag()!=null) {
				if (imageUrl.equals(view.getTag())) {
					return;
				}
			}
			view.setTag(imageUrl);
		} else {
			view.setTag(null);
		}
        File sdFile = android.os.Environment.getExternalStorageDirectory();
        File smallFile = new File(sdFile + "/smallCache");
        // mkdir creates only this last directory level, and its boolean result is ignored.
        if (!smallFile.exists()) {
            smallFile.mkdir();
        }

        
        // A fresh instance per call, so the config below never touches the shared
        // MyApp.mBitmapUtils settings.
        com.lidroid.xutils.BitmapUtils bitmapUtils = new com.lidroid.xutils.BitmapUtils(context);
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        // defaultId must name an existing drawable resource; getDrawable throws
        // Resources.NotFoundException otherwise.
        config.setLoadingDrawable(context.getResources().getDrawable(defaultId));
        config.setLoadFailedDrawable(context.getResources().getDrawable(defaultId));
        bitmapUtils.display(view, imageUrl, config, new BitmapLoadCallBack<ImageView>() {
            @SuppressLint("NewApi")
            @Override
            public void onLoadCompleted(ImageView v, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                int version = android.os.Build.VERSION.SDK_INT;
                // v is declared as ImageView, so instanceof holds for any non-null v and this
                // first branch runs. Every branch sets the same drawable anyway.
                if (v instanceof ImageView) {
                    v.setImageDrawable(new BitmapDrawable(bitmap));
                    //需要单独区分 所有的版本
                } else if (version <= android.os.Build.VERSION_CODES.DONUT) {
                    v.setImageDrawable(new BitmapDrawable(bitmap));
                } else {
                   v.setImageDrawable(new BitmapDrawable(bitmap));
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onLoadFailed(ImageView v, String uri, Drawable drawable) {
                int version = android.os.Build.VERSION.SDK_INT;
                if (v instanceof ImageView) {
                    // Shows the drawable handed over by the loader on failure, with no extra
                    // handling of its own.
                    v.setImageDrawable(drawable);
                } else if (version <= android.os.Build.VERSION_CODES.DONUT) {
                    v.setImageDrawable(drawable);
                } else {
                    v.setImageDrawable(drawable);
                }
            }

            @Override
            public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
                // Only delegates to the base callback; load progress is not shown.
                super.onLoading(container, uri, config, total, current);
            }
        });
    }

}
