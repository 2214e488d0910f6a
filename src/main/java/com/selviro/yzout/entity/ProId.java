/*
 * Serializable pair of a project key and a project id, both strings, set once in the constructor
 * and then read through getters only.
 */
package com.selviro.yzout.entity;

import java.io.Serializable;

/**
 * 项目标识与项目ID
 */
public class ProId implements Serializable {

	private static final long serialVersionUID = -4105946218557026117L;

	private String proKey;

	private String proId;

	public ProId(String proKey, String proId) {
		this.proKey = proKey;
		this.proId = proId;
	}

	public String getProKey() {
		return proKey;
	}

	public String getProId() {
		return proId;
	}
}
