/*
 * Holds the settings for one menu button; MenuRow reads these package-private fields directly to
 * build the button's TextView.
 */
package com.zenvitor.lib.swip.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu.
 */
public class SwipeMenuItem {

	Context context;
	Drawable background;
	/**
	 * Stays 0 until set, and a zero width gives the button no space in the menu.
	 */
	int width;
	String title;
	/**
	 * Defaults: 16 sp white text.
	 */
	int titleSize = 16;
	int titleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/** Width in px. */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Text size in sp. */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
