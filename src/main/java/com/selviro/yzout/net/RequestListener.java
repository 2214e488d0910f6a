/*
 * Base callback for network requests: subclasses must implement onSuccess and may override the
 * other hooks, whose defaults do nothing or return null.
 */
package com.selviro.yzout.net;

import com.selviro.yzout.dto.MessageDTO;

/**
 * 请求回调：MyRequestCallBack/FileRequestCallBack 在返回码为成功时调用 onSuccess，
 * isLoading 为 true 时请求期间显示加载框（无参构造默认显示）。
 */
public abstract class RequestListener<T> {

	/**
	 * Defaults to true; only the boolean constructor can set it to false, and isLoading returns it
	 * unchanged.
	 */
	private boolean mLoading = true;

	public RequestListener() {
	}

	public RequestListener(boolean isLoading) {
		mLoading = isLoading;
	}

	public abstract void onSuccess(MessageDTO data);

	/** 请求结束（成功、失败或取消） */
	public void loadFinish() {
	}

	/** 加载框关闭后调用 */
	public void complete() {
	}

	/** 下载进度 0~1 */
	public void onProgressUpdate(float progress) {
	}

	public boolean isLoading() {
		return mLoading;
	}

	/** 失败提示，null 时用默认提示 */
	public String failedMsg() {
		return null;
	}

	/** 加载框文字，null 时用默认文字 */
	public String loadingMsg() {
		return null;
	}
}
