/*
 * Holds a user's account figures: gem balance, frozen gems, credit points, a coin count, and order
 * counts and totals. It is a serializable MessageDTO subclass. Only getFreezing does more than
 * return its field. It turns a null into 0, so callers can do arithmetic on the frozen amount
 * without a null check, while every other boxed getter may return null.
 */
package com.selviro.yzout.newdto;

import com.selviro.yzout.dto.MessageDTO;

/**
 * 用户账户信息
 */
public class UsrExtDTO extends MessageDTO {
	private static final long serialVersionUID = -6457390636442208457L;

	private Double balance;// 宝石余额

	private Double freezing;// 冻结宝石数

	private Integer integral;// 信用积分

	private Integer fraction;// 信用分

	private Integer scores;//欢聚币

	/**
	 * The unfinished-order count is a Long, unlike the Integer order total, so the two are not
	 * directly interchangeable.
	 */
	private Long unfinish;// 未完成订单数

	private Integer totalOrder;// 订单总量

	private Double totalAmount;// 订单总金额

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Double getFreezing() {
		// The int 0 and the Double are promoted to double, so an unset field yields 0.0. The
		// stored field itself stays null.
		return freezing == null ? 0 : freezing;
	}

	public void setFreezing(Double freezing) {
		this.freezing = freezing;
	}

	public Integer getIntegral() {
		return integral;
	}

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}

	public Integer getFraction() {
		return fraction;
	}

	public void setFraction(Integer fraction) {
		this.fraction = fraction;
	}

	public Integer getScores() {
		return scores;
	}

	public void setScores(Integer scores) {
		this.scores = scores;
	}

	public Long getUnfinish() {
		return unfinish;
	}

	public void setUnfinish(Long unfinish) {
		this.unfinish = unfinish;
	}

	public Integer getTotalOrder() {
		return totalOrder;
	}

	public void setTotalOrder(Integer totalOrder) {
		this.totalOrder = totalOrder;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}
}
