package com.gartenix.business.model;

import java.io.Serializable;

/**
 * 发票：name 抬头；status 1 要发票、2 不要；type 1 个人、2 公司。
 */
public class Invoice implements Serializable {

	private String name;
	private int status;
	private int type;

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}
}
