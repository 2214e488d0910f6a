/*
 * A user record that comes back as the reply itself, with its fields beside the return code. Only
 * email and the three address parts have setters.
 */
package com.selviro.yzout.dto;

/**
 * 登录用户（旧接口）
 */
public class LoginDTO extends MessageDTO {

	private static final long serialVersionUID = 2281937626524401790L;

	private String chineseName;// 姓名

	private String duty;// 职务

	private String phone;

	private String email;

	private String province;

	private String city;

	private String area;

	public String getChineseName() {
		return chineseName;
	}

	public String getDuty() {
		return duty;
	}

	public String getPhone() {
		return phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Replaces all three parts together, null included.
	 */
	public void setAddress(String province, String city, String area) {
		this.province = province;
		this.city = city;
		this.area = area;
	}
}
