package com.gartenix.app.ui;

import unnamed.BaseModel;

/** A carousel ad (image path and name), cached in the local database. */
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
