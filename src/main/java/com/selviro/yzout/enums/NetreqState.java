package com.selviro.yzout.enums;

/**
 * Has no stored strings; name() is its only text form.
 */
public enum NetreqState {
	/**
	 * 点赞
	 */
	ZAN,
	/**
	 * 发表评论
	 */
	COMMENT,
	/**
	 * 收藏
	 */
	COLLECT,
	/**
	 * 参加活动
	 */
	JOINACTIVITY,
	/**
	 * 退出活动
	 */
	EXITACTIVITY,
	/**
	 * 取消活动
	 */
	CANCLEACTIVITY

}
