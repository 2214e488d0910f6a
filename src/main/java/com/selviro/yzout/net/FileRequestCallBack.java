/*
 * Connects an xUtils file download to a RequestListener. onStart reads the listener's failure text
 * and may show a loading dialog, and onLoading reports progress as a fraction. Success, failure
 * and cancel each dismiss the dialog and call loadFinish and complete. On success the file is
 * opened with an intent from MimeUtils, or its path is shown in a toast when no intent is
 * returned.
 */
package com.selviro.yzout.net;

import android.content.Context;
import android.content.Intent;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.dialog.LoadingDialog;
import com.selviro.yzout.utils.MimeUtils;
import com.selviro.yzout.utils.ToastTool;

import java.io.File;

public class FileRequestCallBack extends RequestCallBack<File> {
	private BaseActivity mContext;
	private RequestListener<?> mCallBack;
	private  String mLoadingMsg = "下载中...";
	private String mFaileMsg;
	private LoadingDialog mLoadingDialog;
	
	/**
	 * context must be a BaseActivity; any other context fails the cast with ClassCastException.
	 */
	public FileRequestCallBack(Context context, RequestListener<?> callback) {
		mContext = (BaseActivity) context;
		mCallBack = callback;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		LogUtils.e("加载成功");
		if (mCallBack != null) {
			mCallBack.loadFinish();
		}
		complate();
		Intent intent = MimeUtils.openFile(responseInfo.result.getAbsolutePath());
		if (intent != null) {
			mContext.startActivity(intent);
		} else {
			ToastTool.showNormalShort("文件已下载，保存路径为" + responseInfo.result.getAbsolutePath());
		}
		
	}
	
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		LogUtils.e("加载中");
		// Progress is current divided by total, in 0..1: 250 of 1000 bytes gives 0.25. The total >
		// 0 check keeps a zero total from producing infinity or NaN.
		if (mCallBack != null && total > 0) {
			mCallBack.onProgressUpdate((float)(1.0 * current / total));
		}
	}
	@Override
	public void onFailure(HttpException exception, String msg) {
		LogUtils.e("加载失败");
		complate();
		if (mCallBack != null) {
			mCallBack.loadFinish();
		}
		// A failure with an exception shows the generic network message. Otherwise the listener's
		// failure text is used when non-empty, and the library's msg when it is not.
		String s = StringUtils.isEmpty(mFaileMsg) ? msg : mFaileMsg;
		ToastTool.showNormalShort(
				exception != null ? mContext.getString(R.string.net_conn_fail)
						: s);
		if (exception != null) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		if (mCallBack != null) {
			mFaileMsg = mCallBack.failedMsg();
			if (mCallBack.isLoading()) {
				showLoading();
			}
		}
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
		complate();
		if (mCallBack != null) {
			mCallBack.loadFinish();
		}
	}
	
	private void cancelDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.cancel();
			mLoadingDialog = null;
		}
	}

	private void showLoading() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(mContext);
		}
		mLoadingDialog.show(mLoadingMsg);
	}
	
	/**
	 * Dismisses and forgets the dialog, so a later showLoading builds a new one, then tells the
	 * listener the request is finished.
	 */
	private void complate() {
		cancelDialog();
		if (mCallBack != null) {
			mCallBack.complete();
		}
	}
	

}
