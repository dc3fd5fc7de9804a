package com.gartenix.business.model;

import unnamed.BaseModel;

/** id is the division code (province XX0000, city XXYY00, district XXYYZZ); pinyin for sort and search. */
public class Region extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String pinyin;

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
