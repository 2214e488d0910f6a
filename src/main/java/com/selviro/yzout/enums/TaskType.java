package com.selviro.yzout.enums;

/**
 * Has no stored strings; the order of the constants fixes ordinal().
 */
public enum TaskType {
	/**
	 * 逾期
	 */
	OVERDUE,
	
	/**
	 * 待处理
	 */
	TODO,

	/**
	 * 待验收
	 */
	TOACCEPTANCE,

	/**
	 * 已关闭
	 */
	CLOSE,
}
