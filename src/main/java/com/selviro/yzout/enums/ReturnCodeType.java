package com.selviro.yzout.enums;

/**
 * 服务器返回码（MessageDTO.returnCode）
 */
public enum ReturnCodeType {
	/**
	 * 成功
	 */
	SUCCEE("0000"),
	/**
	 * 失败
	 */
	FAIL("0001"),
	/**
	 * 密码错误
	 */
	PSWDERROR("0002"),
	/**
	 * 验证码错误
	 */
	RECOIDERROR("0003"),
	/**
	 * 不存在
	 */
	NOTEXIST("0004"),
	/**
	 * 已存在
	 */
	EXIST("0005"),
	/**
	 * 账号已停用
	 */
	DIMISSION("0006"),
	/**
	 * 已在别处登录
	 */
	RESIGNIN("0007"),
	/**
	 * 令牌无效或过期
	 */
	TOKEN("0008"),
	/**
	 * 已结束
	 */
	FINSH("0009"),
	/**
	 * 订单已被抢
	 */
	ORDERROB("0010"),
	/**
	 * 未知返回码
	 */
	UNKNOWN("");

	private String _code;

	private ReturnCodeType(String code) {
		_code = code;
	}

	public static ReturnCodeType getType(String code) {
		for (ReturnCodeType type : values()) {
			if (type._code.equals(code)) {
				return type;
			}
		}
		return UNKNOWN;
	}

}
