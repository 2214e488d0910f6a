/*
 * Builds an alert dialog in code rather than from a layout. builder() creates the card, its views
 * and the Dialog, and it must run before any setter or show(), because every setter writes to
 * views it creates. Setters fill the title, the message and the buttons, each wrapped so a tap
 * runs the listener and then dismisses. show() adjusts the layout to what was set: it hides an
 * empty title or message, adds a default positive button when none was set, and keeps the divider
 * only between two buttons.
 */
package com.zenvitor.lib.ios;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS style alert: title, message and one or two buttons on a white rounded card.
 * Usage: new AlertDialog(ctx).builder().setTitle(..).setMsg(..).setPositiveButton(..).show();
 * A button with empty text is labelled 确定 / 取消; every button closes the dialog.
 */
public class AlertDialog {

	/**
	 * Default text color for both buttons; the overloads with a color argument replace it per
	 * button.
	 */
	private static final int BUTTON_COLOR = Color.rgb(0x2E, 0x8B, 0xEF);

	private Context context;
	private float density;
	private Dialog dialog;
	private TextView txt_title, txt_msg, btn_pos, btn_neg;
	private View line_btn;

	public AlertDialog(Context context) {
		this.context = context;
		// Density is read once here and used by dp() for every size below.
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public AlertDialog builder() {
		LinearLayout card = new LinearLayout(context);
		card.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		// 8 dp corners; the transparent window background set below lets the rounded corners show.
		bg.setCornerRadius(dp(8));
		card.setBackground(bg);

		txt_title = text(18, Color.BLACK);
		txt_title.setTypeface(Typeface.DEFAULT_BOLD);
		txt_title.setPadding(dp(15), dp(15), dp(15), 0);
		txt_msg = text(16, Color.DKGRAY);
		txt_msg.setPadding(dp(15), dp(10), dp(15), dp(15));
		card.addView(txt_title);
		card.addView(txt_msg);
		// A full-width line one pixel high separates the text from the buttons.
		card.addView(line(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		btn_neg = text(16, BUTTON_COLOR);
		btn_pos = text(16, BUTTON_COLOR);
		line_btn = line(1, LinearLayout.LayoutParams.MATCH_PARENT);
		// Width 0 with weight 1 splits the row equally; when one button is GONE, the other takes
		// the whole row.
		buttons.addView(btn_neg, new LinearLayout.LayoutParams(0, dp(45), 1));
		buttons.addView(line_btn);
		buttons.addView(btn_pos, new LinearLayout.LayoutParams(0, dp(45), 1));
		card.addView(buttons);
		// Both buttons start hidden; button() makes one visible once it is set.
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The card is 85% of the screen width, e.g. 1080 px gives 918 px.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.setContentView(card, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	/**
	 * The color is applied before the text; the plain setTitle keeps it.
	 */
	public AlertDialog setTitle(String title, int color) {
		txt_title.setTextColor(color);
		return setTitle(title);
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setPositiveButton(text, BUTTON_COLOR, listener);
	}

	public AlertDialog setPositiveButton(String text, int color, View.OnClickListener listener) {
		// Only an exact empty string gets the default label; any other text, null included, is
		// passed to setText unchanged.
		button(btn_pos, "".equals(text) ? "确定" : text, color, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setNegativeButton(text, BUTTON_COLOR, listener);
	}

	public AlertDialog setNegativeButton(String text, int color, View.OnClickListener listener) {
		button(btn_neg, "".equals(text) ? "取消" : text, color, listener);
		return this;
	}

	public void show() {
		// With no title, the message padding becomes 20 dp above and below instead of 10 and 15.
		if (txt_title.length() == 0) {
			txt_title.setVisibility(View.GONE);
			txt_msg.setPadding(dp(15), dp(20), dp(15), dp(20));
		}
		if (txt_msg.length() == 0) {
			txt_msg.setVisibility(View.GONE);
		}
		// With no button set, a default positive button with a null listener is added; it only
		// closes the dialog.
		if (btn_pos.getVisibility() == View.GONE && btn_neg.getVisibility() == View.GONE) {
			setPositiveButton("", null);
		}
		// The divider stays only when both buttons are visible.
		if (btn_pos.getVisibility() == View.GONE || btn_neg.getVisibility() == View.GONE) {
			line_btn.setVisibility(View.GONE);
		}
		dialog.show();
	}

	private void button(TextView button, String text, int color, final View.OnClickListener listener) {
		button.setText(text);
		button.setTextColor(color);
		button.setVisibility(View.VISIBLE);
		// The wrapper runs the caller's listener, if any, then always dismisses, so no listener
		// needs to close the dialog itself.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
	}

	private TextView text(int sp, int color) {
		TextView tv = new TextView(context);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private View line(int w, int h) {
		View line = new View(context);
		line.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
		line.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		return line;
	}

	private int dp(int dp) {
		// Rounds half up: 15 dp at density 2.75 is 41.25 + 0.5, truncated to 41; 45 dp at 1.5
		// gives 68.
		return (int) (dp * density + 0.5f);
	}
}
