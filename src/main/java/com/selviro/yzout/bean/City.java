/*
 * Read-only holder; nesting through sub gives a two-level tree of provinces and their cities.
 */
package com.selviro.yzout.bean;

import java.util.ArrayList;

/**
 * 省市（assets/city.json）：省的 sub 为其下的市
 */
public class City {

	private String name;

	private ArrayList<City> sub;

	public String getName() {
		return name;
	}

	public ArrayList<City> getSub() {
		return sub;
	}
}
