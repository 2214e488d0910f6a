package com.selviro.yzout.newenums;

/**
 * 订单类型
 *
 */
public enum OrderType {
	/** 普通订单，标准产品订单 */
	PRO, STD
}
