/*
 * Serializable pair of strings, city and tude, with plain accessors and no declared
 * serialVersionUID.
 */
package com.selviro.yzout.entity;

import java.io.Serializable;

public class CitysEntity implements Serializable {

	private String city;
	private String tude;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTude() {
		return tude;
	}

	public void setTude(String tude) {
		this.tude = tude;
	}

}
