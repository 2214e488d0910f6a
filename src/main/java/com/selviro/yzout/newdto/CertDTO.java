/*
 * Serializable certificate entry with a name and a boxed parentId, which stays null when the data
 * gives none.
 */
package com.selviro.yzout.newdto;

import java.io.Serializable;

/**
 * 证书目录项，parentId 为所属品牌
 */
public class CertDTO implements Serializable {

	private static final long serialVersionUID = 6220437001563948178L;

	private String name;

	private Long parentId;

	public String getName() {
		return name;
	}

	public Long getParentId() {
		return parentId;
	}
}
