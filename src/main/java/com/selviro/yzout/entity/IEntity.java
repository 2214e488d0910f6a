/*
 * Abstract base for stored entities that gives each one an int _id and orders instances by
 * ascending _id.
 */
package com.selviro.yzout.entity;

import java.io.Serializable;

/**
 * 数据库实体基类：自增主键 _id，默认按 _id 排序
 */
public abstract class IEntity implements Serializable, Comparable<IEntity> {

	private static final long serialVersionUID = 6937203390525470218L;

	private int _id;

	@Override
	public int compareTo(IEntity another) {
		return _id - another._id;
	}
}
