/*
 * Read-only trade record with a date, a type code, an amount and a trade number.
 */
package com.selviro.yzout.newdto;

/**
 * 交易记录：tradeType 1 订单收入、2 提现
 */
public class CheckoutDTO {

	private String dateCreated;

	private int tradeType;

	/**
	 * Boxed Double, so the amount may be null and must be checked before unboxing.
	 */
	private Double tradeAmount;

	private String tradeNo;// 收入时为工单ID

	public String getDateCreated() {
		return dateCreated;
	}

	public int getTradeType() {
		return tradeType;
	}

	public Double getTradeAmount() {
		return tradeAmount;
	}

	public String getTradeNo() {
		return tradeNo;
	}
}
