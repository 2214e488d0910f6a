/*
 * Moment categories whose toString returns the stored string, which equals the constant name;
 * getType turns such a string back into a constant.
 */
package com.selviro.yzout.enums;

public enum MomentType {
	/**
	 * 活动
	 */
	ACTIVITY("ACTIVITY"),
	/**
	 * 文章
	 */
	ARTICLE("ARTICLE"),
	/**
	 * 新闻
	 */
	NEWS("NEWS"),
	/**
	 * 论文
	 */
	ESSAY("ESSAY"),
	/**
	 * 品鉴
	 */
	GRADEVIN("GRADEVIN"),
	/**
	 * 葡萄酒
	 */
	WINE("WINE"),

	NONE("NONE");

	private String momentType;

	private MomentType(String momentType) {
		this.momentType = momentType;
	}

	@Override
	public String toString() {
		return momentType;
	}

	public static MomentType getType(String type) {
		MomentType t = MomentType.NONE;
		// Matching is case-sensitive, so "news" or any unknown string yields NONE, and a null type
		// throws NullPointerException from the String switch.
		switch (type) {
		case "ACTIVITY":
			t = MomentType.ACTIVITY;
			break;

		case "ARTICLE":
			t = MomentType.ARTICLE;
			break;

		case "NEWS":
			t = MomentType.NEWS;
			break;

		case "ESSAY":
			t = MomentType.ESSAY;
			break;

		case "GRADEVIN":
			t = MomentType.GRADEVIN;
			break;

		case "WINE":
			t = MomentType.WINE;
			break;
		default:
			t = MomentType.NONE;
			break;
		}
		return t;
	}

}
