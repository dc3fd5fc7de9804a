package com.gartenix.business.query;

import com.gartenix.business.model.Wxpay;
import com.gartenix.openapi.model.ResponseQuery;

/** wxpay holds WeChat Pay params, tn the UnionPay serial number. */
public class OrderSubmitResponseQuery extends ResponseQuery {

	private double amount;
	private String orderSn;
	private Wxpay wxpay;
	private String tn;

	public double getAmount() {
		return amount;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public Wxpay getWxpay() {
		return wxpay;
	}

	public String getTn() {
		return tn;
	}
}
