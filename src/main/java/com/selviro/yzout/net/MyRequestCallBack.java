/*
 * Turns a string response from an xUtils request into a MessageDTO, parsed by Gson to the given
 * type, and routes it by return code. Only the success code reaches the listener's onSuccess; the
 * FINSH case does nothing, and every other code shows a toast. The token case also opens the login
 * screen and finishes the current activity. Each end path, whether success, parse error, failure
 * or cancel, dismisses the loading dialog and calls complete on the listener.
 */
package com.selviro.yzout.net;

import android.content.Context;
import android.widget.Toast;

import com.zenvitor.lib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.LoginActivity;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.dialog.LoadingDialog;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.enums.ReturnCodeType;
import com.selviro.yzout.utils.ToastTool;

import java.lang.reflect.Type;

public class MyRequestCallBack extends RequestCallBack<String> {
	private BaseActivity mContext;
	private RequestListener<?> mCallBack;
	private LoadingDialog mLoadingDialog;
	private String mLoadingMsg;
	private String mFaileMsg;
	/**
	 * Target type for Gson; it must describe MessageDTO or a subclass, because the parsed result
	 * is assigned to a MessageDTO.
	 */
	private Type mType;

	public MyRequestCallBack(Context context, RequestListener<?> callback,
			Type type) {
		mContext = (BaseActivity) context;
		mCallBack = callback;
		mType = type;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// With no listener the response is ignored entirely, and onStart never shows a dialog in
		// that case either.
		if (mCallBack != null) {
			// loadFinish is called before parsing, so the listener hears that loading ended even
			// when the body then fails to parse.
			mCallBack.loadFinish();
			try {
				Gson g = new Gson();
				MessageDTO dto = null;
				LogUtils.e(responseInfo.result.toString());
				dto = g.fromJson(responseInfo.result.toString(), mType);
				// An empty body parses to null: it is handled as a body that does not parse.
				if (dto == null) {
					throw new JsonSyntaxException("empty body");
				}
				// The body's return code picks the branch; any value the switch does not name
				// falls to default, whose toast includes the raw code.
				ReturnCodeType type = ReturnCodeType.getType(dto.getReturnCode());
				switch (type) {
				case SUCCEE:
					mCallBack.onSuccess(dto);
					break;
				case PSWDERROR:
					Toast.makeText(mContext, R.string.return_pswd_error_error,
							Toast.LENGTH_SHORT).show();
					break;
				case FAIL:
					Toast.makeText(mContext, R.string.return_fail_text,
							Toast.LENGTH_SHORT).show();
					break;
				case RECOIDERROR:
					Toast.makeText(mContext, R.string.return_code_text,
							Toast.LENGTH_SHORT).show();
					break;
				case NOTEXIST:
					Toast.makeText(mContext, R.string.return_not_exist_text,
							Toast.LENGTH_SHORT).show();
					break;
				case EXIST:
					Toast.makeText(mContext, R.string.return_exist_text,
							Toast.LENGTH_SHORT).show();
					break;
				case DIMISSION:
					ToastTool.showNormalShort(R.string.return_dimission);
					break;
				case RESIGNIN:
					ToastTool.showNormalShort(R.string.return_re_sign_in);
					break;
				// An expired token shows a message, opens the login screen and finishes the
				// calling activity, and the listener's onSuccess is not called.
				case TOKEN:
					Toast.makeText(mContext, R.string.login_token_past,
							Toast.LENGTH_SHORT).show();
					mContext.showActivity(LoginActivity.class, false);
					mContext.finish();
					break;
				case FINSH:
					
					break;
				case ORDERROB:
					ToastTool.showNormalShort(R.string.return_order_rob_text);
					break;
				default:
					Toast.makeText(mContext,
							"未知错误,returnCode:" + dto.getReturnCode(),
							Toast.LENGTH_SHORT).show();
					break;
				}
				// complete runs after the branch, whatever code was returned.
				complate();
			} catch (JsonSyntaxException e) {
				complate();
				if (mCallBack != null) {
					mCallBack.loadFinish();
				}
				e.printStackTrace();
				LogUtils.e("解析错误");
				ToastTool.showNormalShort(R.string.return_fail_text);
			}

		}
		 
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		complate();
		if (mCallBack != null) {
			mCallBack.loadFinish();
		}
		// A failure with an exception shows the generic network message; otherwise the listener's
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
			// Both messages are read once at start, so the listener's values at that moment hold
			// for the whole request.
			mLoadingMsg = mCallBack.loadingMsg();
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
	 * Dismisses and forgets the dialog, then tells the listener the request is finished; every end
	 * path calls this.
	 */
	private void complate() {
		cancelDialog();
		if (mCallBack != null) {
			mCallBack.complete();
		}
	}

}
