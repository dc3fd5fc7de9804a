package com.gartenix.app.ui;

import unnamed.BaseModel;

/**
 * 轮播条目：图片地址和名字，存在本地数据库作广告缓存。
 */
public class Ad extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
