/*
 * Server reply describing the current app version; AutoUpdate compares versionCode with the
 * installed code and passes content and url on to VersionDto.
 */
package com.selviro.yzout.newdto;

import com.selviro.yzout.dto.MessageDTO;

/**
 * 应用当前版本：url 为安装包路径
 */
public class UpdatedVersionDTO extends MessageDTO {

	private static final long serialVersionUID = 3926407812336571846L;

	private int versionCode;

	private String[] content;// 更新说明

	private String url;

	public int getVersionCode() {
		return versionCode;
	}

	public String[] getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
