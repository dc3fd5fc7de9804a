package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 地址：regionId（区域 id）。
 */
public class Address extends BaseModel {

	private int regionId;

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}
}
