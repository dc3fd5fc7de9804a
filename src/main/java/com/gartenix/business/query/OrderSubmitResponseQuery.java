package com.gartenix.business.query;

import com.gartenix.business.model.Wxpay;
import com.gartenix.openapi.model.ResponseQuery;

/**
 * OrderSubmit 应答的 q：amount、orderSn，以及微信支付参数 wxpay 或银联流水号 tn。
 */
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
