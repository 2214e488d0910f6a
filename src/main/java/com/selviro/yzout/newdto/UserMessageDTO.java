/*
 * MessageDTO subclass that adds a gender string, with getter and setter, for replies that carry
 * user data.
 */
package com.selviro.yzout.newdto;

import com.selviro.yzout.dto.MessageDTO;

/**
 * 用户信息返回的基类
 */
public class UserMessageDTO extends MessageDTO {

	private static final long serialVersionUID = 8734140252165315380L;

	private String gender;// 性别：BOY、GIRL

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
