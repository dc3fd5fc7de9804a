/*
 * Model that wraps one Image reference with a plain getter and setter.
 */
package com.gartenix.business.model;

import unnamed.BaseModel;

public class BgImage extends BaseModel {
	Image image;

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

}
