/*
 * Serializable user certificate holding its name, image, review flag and review remark.
 */
package com.selviro.yzout.newdto;

import java.io.Serializable;

/**
 * 用户证书：authFlag 0 待审核、1 通过、2 未通过
 */
public class UsrCertDTO implements Serializable {

	private static final long serialVersionUID = 7351986624460133290L;

	private Long id;

	private String name;

	private String imgUrl;

	/**
	 * Boxed, so a certificate with no flag reads null rather than 0; compare with equals, or unbox
	 * only after a null check.
	 */
	private Integer authFlag;

	private String authRemark;// 审核意见

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Integer getAuthFlag() {
		return authFlag;
	}

	public String getAuthRemark() {
		return authRemark;
	}
}
