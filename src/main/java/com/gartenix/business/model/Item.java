package com.gartenix.business.model;

import unnamed.BaseModel;

/** Reference item (e.g. category); recommend codes also use code and status (1 used, 2 unused). */
public class Item extends BaseModel {

	private String code;
	private int status;

	public String getCode() {
		return code;
	}

	public int getStatus() {
		return status;
	}
}
