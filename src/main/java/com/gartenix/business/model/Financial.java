package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 提现记录：amount 金额、bankId 银行（ReferenceItem/Item 的 id）、cardNumber 卡号、cardOwner 开户人、
 * status（1 打款完成，2 申请驳回，3 处理中）；timestamp 来自 BaseModel。
 */
public class Financial extends BaseModel {

	private double amount;
	private int bankId;
	private String cardNumber;
	private String cardOwner;
	private int status;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardOwner() {
		return cardOwner;
	}

	public void setCardOwner(String cardOwner) {
		this.cardOwner = cardOwner;
	}

	public int getStatus() {
		return status;
	}
}
