package com.selviro.yzout.enums;

/**
 * Has no stored strings; the order of the constants fixes ordinal().
 */
public enum UserType {
	/**
	 * 普通用户
	 */
	NORMAL,

	/**
	 * 超级管理员
	 */
	SUPERADMIN,

	/**
	 * 普通管理员
	 */
	ADMIN,

	/**
	 * 商户
	 */
	MERCHANT,

}
