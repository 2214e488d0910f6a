package com.zenvitor.lib.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 60 second countdown on the "get code" button: the button is disabled and shows the seconds
 * left, then gets its text back.
 */
public class MyCountTimer extends CountDownTimer {

	private Button button;
	private CharSequence text;

	public MyCountTimer(Button button) {
		super(60000, 1000);
		this.button = button;
		// The label is kept so that onFinish can restore it.
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Rounds up: 59 400 ms left shows 60, not 59.
		button.setText((millisUntilFinished + 999) / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		button.setText(text);
		button.setEnabled(true);
	}
}
