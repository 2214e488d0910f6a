/*
 * Maps the return-code strings sent by the server to enum constants, and falls back to UNKNOWN for
 * any string that matches none of them.
 */
package com.selviro.yzout.enums;

/**
 * 服务器返回码（MessageDTO.returnCode）
 */
public enum ReturnCodeType {
	/**
	 * 成功
	 */
	SUCCEE("SUCCEE"),
	/**
	 * 失败
	 */
	FAIL("FAIL"),
	/**
	 * 密码错误
	 */
	PSWDERROR("PSWDERROR"),
	/**
	 * 验证码错误
	 */
	RECOIDERROR("RECOIDERROR"),
	/**
	 * 不存在
	 */
	NOTEXIST("NOTEXIST"),
	/**
	 * 已存在
	 */
	EXIST("EXIST"),
	/**
	 * 账号已停用
	 */
	DIMISSION("DIMISSION"),
	/**
	 * 已在别处登录
	 */
	RESIGNIN("RESIGNIN"),
	/**
	 * 令牌无效或过期
	 */
	TOKEN("TOKEN"),
	/**
	 * 已结束
	 */
	FINSH("FINSH"),
	/**
	 * 订单已被抢
	 */
	ORDERROB("ORDERROB"),
	/**
	 * 未知返回码
	 */
	UNKNOWN("");

	private String _code;

	private ReturnCodeType(String code) {
		_code = code;
	}

	/**
	 * Scans values() in order with an exact, case-sensitive equals; a null code matches nothing,
	 * because equals(null) is false, so it yields UNKNOWN.
	 */
	public static ReturnCodeType getType(String code) {
		for (ReturnCodeType type : values()) {
			if (type._code.equals(code)) {
				return type;
			}
		}
		return UNKNOWN;
	}

}
