package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 参考数据项（分类等）：BaseModel 的 id 和 name；推荐码列表里另有 code 和 status（1 已使用，2 未使用）。
 */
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
