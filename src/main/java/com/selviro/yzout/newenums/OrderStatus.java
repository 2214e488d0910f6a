package com.selviro.yzout.newenums;

/**
 * 订单状态
 * 
 */
public enum OrderStatus {
	/** 预约、审核通过、付款、到达、离开场、已关闭 */
	RESERV, PASS, PAY, TAKE, DEPART,ARRIV,LEAVE,ACCEPT, EVAL,DONE, CANCEL, REJECT, CLOSE, REFUND,HALL
}
