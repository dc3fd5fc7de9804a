package com.gartenix.business.model;

import java.io.Serializable;

/** name is the invoice title; status 1 wanted, 2 not; type 1 personal, 2 company. */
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
