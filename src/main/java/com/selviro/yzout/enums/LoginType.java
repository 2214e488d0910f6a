/*
 * Four login sources, each storing a string equal to its constant name, which getString returns.
 */
package com.selviro.yzout.enums;

public enum LoginType {
	/**
	 * 本地注册
	 */
	NORMAL("NORMAL"),
	/**
	 * qq登录
	 */
	QQ("QQ"),
	/**
	 * 微信
	 */
	WEIXIN("WEIXIN"), 
	/**
	 * 微博
	 */
	WEIBO("WEIBO");

	private String _loginString;

	private LoginType(String str) {
		_loginString = str;
	}

	public String getString() {
		return _loginString;
	}

}
