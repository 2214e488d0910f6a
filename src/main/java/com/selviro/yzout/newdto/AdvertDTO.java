/*
 * Advert record holding an image URL and a link URL, read through getters only.
 */
package com.selviro.yzout.newdto;

/**
 * 广告
 */
public class AdvertDTO {

	private String iconUrl;// 图片

	private String extUrl;// 链接

	public String getIconUrl() {
		return iconUrl;
	}

	public String getExtUrl() {
		return extUrl;
	}
}
