/*
 * Three gender options, each storing a string equal to its constant name, returned by getString.
 */
package com.selviro.yzout.enums;

public enum GenderType {
	/**
	 * 男
	 */
	BOY("BOY"),
	/**
	 * 女
	 */
	GIRL("GIRL"),
	/**
	 * 不限
	 */
	ALL("ALL");

	private String _sex;

	private GenderType(String sex) {
		this._sex = sex;
	}

	public String getString() {
		return this._sex;
	}

}
