package com.gartenix.business.model;

import unnamed.BaseModel;

/** Reference data with an image: card backgrounds, styles, banks. */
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
