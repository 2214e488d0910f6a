/*
 * Holds only the url string returned for an uploaded resource.
 */
package com.selviro.yzout.newdto;

/**
 * 上传后的资源，url 为其在资源服务器上的路径
 */
public class ResourceDTO {

	private String url;

	public String getUrl() {
		return url;
	}
}
