/*
 * Describes an installer version and, in the constructor, splits its path at the last slash into a
 * directory and a file name.
 */
package com.selviro.yzout.dto;

/**
 * FTP 上的安装包版本：path 为安装包在 FTP 上的路径，dir、name 由它分出
 */
public class VersionDto {

	private String code;// 版本号

	private String[] content;// 更新说明

	private String dir;

	private String name;

	private String path;

	public VersionDto(String code, String[] content, String path) {
		this.code = code;
		this.content = content;
		this.path = path;
		int i = path.lastIndexOf('/');
		// Example: "/apk/app.apk" gives dir "/apk" and name "app.apk", while "/app.apk" (slash at
		// 0) and "app.apk" (i = -1) both give dir "/".
		dir = i > 0 ? path.substring(0, i) : "/";
		// With no slash, i + 1 is 0, so name is the whole path.
		name = path.substring(i + 1);
	}

	public String getCode() {
		return code;
	}

	public String[] getContent() {
		return content;
	}

	public String getDir() {
		return dir;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
