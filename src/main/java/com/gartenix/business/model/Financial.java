/*
 * Carries one withdrawal: amount, bank id, card number, owner, and a status that only has a
 * getter. cardNumber has a setter but no getter, so this class never reads it back.
 */
package com.gartenix.business.model;

import unnamed.BaseModel;

/** Withdrawal; bankId is a ReferenceItem/Item id; status 1 paid, 2 rejected, 3 processing. */
public class Financial extends BaseModel {

	/**
	 * Held as a double, so any rounding to cents is left to callers.
	 */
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
