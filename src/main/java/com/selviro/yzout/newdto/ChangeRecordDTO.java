/*
 * Read-only record of one change to a work order: the new state, a remark, the creation time
 * string and two attachment paths.
 */
package com.selviro.yzout.newdto;

/**
 * 工单变更记录
 */
public class ChangeRecordDTO {

	private String orderState;// 变更后的状态

	private String remark;

	private String dataCreated;

	private String ext1;// 附件路径

	private String ext2;// 照片路径

	public String getOrderState() {
		return orderState;
	}

	public String getRemark() {
		return remark;
	}

	public String getDataCreated() {
		return dataCreated;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}
}
