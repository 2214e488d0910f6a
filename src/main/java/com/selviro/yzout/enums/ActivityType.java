/*
 * Three activity kinds, each storing a string equal to its name for getString; getType maps such a
 * string back to a constant.
 */
package com.selviro.yzout.enums;

public enum ActivityType {
	NORMAL("NORMAL"),

	/**
	 * 宴会
	 */
	PARTY("PARTY"),

	HOTEL("HOTEL");

	private String type;

	private ActivityType(String type) {

		this.type = type;

	}

	public String getString() {
		return type;
	}

	public static ActivityType getType(String name) {
		ActivityType type = ActivityType.NORMAL;
		// An unknown string keeps the NORMAL default, and a null name throws NullPointerException
		// in the String switch.
		switch (name) {
		case "NORMAL":
			type = ActivityType.NORMAL;
			break;
		case "PARTY":
			type = ActivityType.PARTY;
			break;
		case "HOTEL":
			type = ActivityType.HOTEL;
			break;
		default:
			break;
		}

		return type;

	}

}
