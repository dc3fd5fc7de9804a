package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 地区：id 为行政区划代码（省 XX0000，市 XXYY00，区县 XXYYZZ），name，pinyin（按拼音排序、检索用）。
 */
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
