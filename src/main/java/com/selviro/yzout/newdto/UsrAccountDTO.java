/*
 * Account reply that extends MessageDTO with profile fields and monthly figures; only workLife and
 * workZone can be changed after parsing.
 */
package com.selviro.yzout.newdto;

import com.selviro.yzout.dto.MessageDTO;

/**
 * 用户账户信息
 */
public class UsrAccountDTO extends MessageDTO {

	private static final long serialVersionUID = -1974285630125519842L;

	private String usrName;// 姓名

	private String avatar;// 头像

	/**
	 * Boxed, like monthOrder and monthAmount, so each may be null and must be checked before
	 * unboxing.
	 */
	private Integer workLife;// 工作年限

	/**
	 * Each comma-separated field, this one, workExpert and workSpec, is stored as one string;
	 * nothing in this class splits them.
	 */
	private String workZone;// 服务区域，逗号分隔

	private String workExpert;// 擅长领域，逗号分隔

	private String workSpec;// 专业经验，逗号分隔

	private Integer monthOrder;// 本月订单数

	private Double monthAmount;// 本月收入

	public String getUsrName() {
		return usrName;
	}

	public String getAvatar() {
		return avatar;
	}

	public Integer getWorkLife() {
		return workLife;
	}

	public void setWorkLife(Integer workLife) {
		this.workLife = workLife;
	}

	public String getWorkZone() {
		return workZone;
	}

	public void setWorkZone(String workZone) {
		this.workZone = workZone;
	}

	public String getWorkExpert() {
		return workExpert;
	}

	public String getWorkSpec() {
		return workSpec;
	}

	public Integer getMonthOrder() {
		return monthOrder;
	}

	public Double getMonthAmount() {
		return monthAmount;
	}
}
