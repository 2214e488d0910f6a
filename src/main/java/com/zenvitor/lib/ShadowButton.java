package com.zenvitor.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text button: android:text from XML, a rounded blue face with white text when the layout
 * gives no background, dimmed while pressed or disabled, and a Callback fired on click.
 */
public class ShadowButton extends TextView {

	public interface Callback {
		void buttonClick();
	}

	private Callback callback;

	public ShadowButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShadowButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		setFocusable(true);
		// Only a button without a background gets the default face; a layout background keeps its
		// own look and text colour.
		if (getBackground() == null) {
			GradientDrawable face = new GradientDrawable();
			face.setColor(Color.rgb(0x2E, 0x8B, 0xEF));
			face.setCornerRadius(5 * getResources().getDisplayMetrics().density);
			setBackground(face);
			setTextColor(Color.WHITE);
		}
		// Centres the text unless the layout sets android:gravity itself.
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
			setGravity(Gravity.CENTER);
		}
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public boolean performClick() {
		// The base click runs any OnClickListener first; a set callback then always reports the
		// click as handled.
		boolean handled = super.performClick();
		if (callback != null) {
			callback.buttonClick();
			return true;
		}
		return handled;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(isPressed() || !isEnabled() ? 0.6f : 1f);
	}
}
