/*
 * Table-mapped entity, stored in the table named "InfoEntity", that holds only the work-order id
 * escOrderId with a getter.
 */
package com.selviro.yzout.entity;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 消息所关联的数据（UmsgInfoEntity.data）
 */
@Table(name = "InfoEntity")
public class InfoEntity extends IEntity {

	private static final long serialVersionUID = -1528395412958102342L;

	private String escOrderId;// 工单ID

	public String getEscOrderId() {
		return escOrderId;
	}
}
