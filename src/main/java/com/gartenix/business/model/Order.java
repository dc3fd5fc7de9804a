package com.gartenix.business.model;

import java.io.Serializable;
import java.util.List;

/** payment 1 Alipay, 2 WeChat, 3 UnionPay; number is the quantity; codes are recommend codes. */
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
