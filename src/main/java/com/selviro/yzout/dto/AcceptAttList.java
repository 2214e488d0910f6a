/*
 * Read-only name and path of one attachment. It is Serializable, so a list of them can go in an
 * intent extra.
 */
package com.selviro.yzout.dto;

import java.io.Serializable;

/**
 * 验收附件
 */
public class AcceptAttList implements Serializable {

	private static final long serialVersionUID = 4470364513928561372L;

	private String name;

	private String url;// 文件路径

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
