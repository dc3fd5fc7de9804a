package com.gartenix.business.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单：payment 1 支付宝、2 微信、3 银联；number 数量；codes 推荐码；invoice 发票。
 */
public class Order implements Serializable {

	private int payment;
	private int number;
	private List<String> codes;
	private Invoice invoice;

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setCodes(List<String> codes) {
		this.codes = codes;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}
}
