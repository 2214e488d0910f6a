/*
 * Serializable record of the logged-in user. The token, mobile and avatar have setters, so they
 * can be updated in place; the other fields are read-only.
 */
package com.selviro.yzout.newdto;

import java.io.Serializable;

/**
 * 登录用户：令牌与基本资料，保存在本地 "user"
 */
public class LoginUsrInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored copies readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -7719861302431538604L;

	private String token;

	private long usrid;

	private String mobile;

	private String nickName;

	private String avatar;

	private String usrRole;// 角色，见 UserRoles

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getUsrid() {
		return usrid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsrRole() {
		return usrRole;
	}
}
