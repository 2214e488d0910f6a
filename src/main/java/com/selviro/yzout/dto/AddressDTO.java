/*
 * Read-only region record: code identifies it, name is shown in lists and level gives its tier.
 */
package com.selviro.yzout.dto;

/**
 * 行政区划：level 1 省、2 市、3 区
 */
public class AddressDTO {

	private String code;

	private String name;

	private int level;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}
}
