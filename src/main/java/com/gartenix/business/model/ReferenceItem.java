package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 带图片的参考数据（名片背景、样式、银行）：id、name、image、type。
 */
public class ReferenceItem extends BaseModel {

	private Image image;
	private int type;

	public Image getImage() {
		return image;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
