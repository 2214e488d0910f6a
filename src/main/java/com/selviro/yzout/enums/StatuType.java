/*
 * Record status values, each keeping a string equal to its name for getString; getStatu parses
 * such a string back into a constant.
 */
package com.selviro.yzout.enums;

public enum StatuType {
	/**
	 * 数据正常
	 */
	NORMAL("NORMAL"),
	/**
	 * 审核中
	 */
	REVIEW("REVIEW"),
	/**
	 * 审核不通过
	 */
	REJECT("REJECT"),
	/**
	 * 被删除
	 */
	REMOVE("REMOVE"),
	/**
	 * 被屏蔽
	 */
	DISABLE("DISABLE"),
	/**
	 * 活动结束
	 */
	FINISH("FINISH"),

	/**
	 * 取消
	 */
	CANCEL("CANCEL");

	private String _statu;

	private StatuType(String statu) {

		_statu = statu;

	}

	public String getString() {
		return _statu;
	}

	public static StatuType getStatu(String statu) {
		StatuType ret = StatuType.NORMAL;
		// An unknown or differently cased string, such as "review", yields NORMAL rather than an
		// error, so a caller cannot tell a real NORMAL from a bad value; null throws
		// NullPointerException from the String switch.
		switch (statu) {
		case "NORMAL":
			ret = StatuType.NORMAL;
			break;

		case "REVIEW":
			ret = StatuType.REVIEW;
			break;

		case "REJECT":
			ret = StatuType.REJECT;
			break;

		case "REMOVE":
			ret = StatuType.REMOVE;
			break;

		case "DISABLE":
			ret = StatuType.DISABLE;
			break;

		case "FINISH":
			ret = StatuType.FINISH;
			break;

		case "CANCEL":
			ret = StatuType.CANCEL;
			break;

		default:
			ret = StatuType.NORMAL;
			break;
		}
		return ret;
	}

}
