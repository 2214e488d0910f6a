/*
 * A ProgressDialog that a touch outside cannot close. show(msg) sets the message first and falls
 * back to a default text for null.
 */
package com.selviro.yzout.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求期间的加载框
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}

	public void show(String msg) {
		setMessage(msg == null ? "加载中..." : msg);
		show();
	}
}
