/*
 * Shows the one image named by the "value" extra in a ViewPager, one zoomable page per entry in
 * imgList. Each page is built on demand: the adapter creates a ZoomImageView, has BitmapUtils load
 * the path into it, and records it in mImageViews so destroyItem can detach the same view later.
 * The activity registers itself with ActivityCollectorUtils on create and unregisters on destroy.
 * Without the extra the pager has zero pages.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvitor.lib.utils.ActivityCollectorUtils;
import com.lidroid.xutils.BitmapUtils;
import com.selviro.yzout.R;
import com.selviro.yzout.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageShowForStringActivity extends FragmentActivity {
	private ViewPager mViewPager;
	/**
	 * One slot per list entry, indexed by pager position; it is allocated only when the "value"
	 * extra is present.
	 */
	private ImageView[] mImageViews;

	private List<String> imgList;
	Bitmap bitmap;
	private String message;
	private static final String ALBUM_PATH = "/sdcard/small/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ActivityCollectorUtils.addActivity(this);
		setContentView(R.layout.vp);
		imgList = new ArrayList<String>();
		Intent intent = getIntent();
		// Without the extra, imgList stays empty and mImageViews stays null; getCount then returns
		// 0, so instantiateItem never runs and the null array is never read.
		if (intent.hasExtra("value")) {
			imgList.add(intent.getStringExtra("value"));
			mImageViews = new ImageView[imgList.size()];
		}

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ZoomImageView imageView = new ZoomImageView(
						ImageShowForStringActivity.this);
				// A new BitmapUtils is made per page and given the path at this position to load
				// into the view.
				new BitmapUtils(ImageShowForStringActivity.this).display(imageView, imgList.get(position));
				container.addView(imageView);
				// Kept by position so destroyItem can remove the very view created here.
				mImageViews[position] = imageView;
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(mImageViews[position]);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so identity comparison
				// is enough.
				return view == object;
			}

			@Override
			public int getCount() {
				return imgList.size();
			}
		});
		mViewPager.setCurrentItem(0);
	}

	@Override
	protected void onDestroy() {
		ActivityCollectorUtils.removeActivity(this);
		super.onDestroy();
	}

}
