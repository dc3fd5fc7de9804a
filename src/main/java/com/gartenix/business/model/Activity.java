package com.gartenix.business.model;

import unnamed.BaseModel;

/** Company promotion; imagePath is relative to uploadfiles/, statVisit is the visit count. */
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
