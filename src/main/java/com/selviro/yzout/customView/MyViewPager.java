package com.selviro.yzout.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages change only through setCurrentItem (the tab buttons), not by swiping, so
 * the tabs and their cursor always match the page.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so the children of a page still get every touch.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consumes no touch, so the pager never scrolls by a swipe.
		return false;
	}
}
