package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 公司活动（优惠）：id、name、timestamp 来自 BaseModel，另有 imagePath（相对 uploadfiles/ 的封面图路径）和 statVisit（访问量）。
 */
public class Activity extends BaseModel {

	private String imagePath;
	private int statVisit;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getStatVisit() {
		return statVisit;
	}

}
