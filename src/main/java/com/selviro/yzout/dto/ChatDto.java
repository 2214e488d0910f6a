/*
 * Read-only chat message passed between screens in a Serializable list. The full-screen viewer
 * appends imageUrl to Config.IMAGE_URL.
 */
package com.selviro.yzout.dto;

import java.io.Serializable;

/**
 * 在线交流消息（文字或图片）
 */
public class ChatDto implements Serializable {

	private static final long serialVersionUID = -3862071503338216054L;

	private String cnName;// 发送人

	private String date;

	private String context;// 文字内容

	private String imageUrl;// 图片路径

	public String getCnName() {
		return cnName;
	}

	public String getDate() {
		return date;
	}

	public String getContext() {
		return context;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
