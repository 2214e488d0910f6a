/*
 * Serializable bank card record with an int id, a bank name and a card number, all read through
 * getters.
 */
package com.selviro.yzout.newdto;

import java.io.Serializable;

/**
 * 银行卡
 */
public class UsrBankDTO implements Serializable {

	private static final long serialVersionUID = -4683927704102946361L;

	private int id;

	private String bank;// 银行

	/**
	 * The card number is kept as a string.
	 */
	private String bankCard;// 卡号

	public int getId() {
		return id;
	}

	public String getBank() {
		return bank;
	}

	public String getBankCard() {
		return bankCard;
	}
}
