package com.gartenix.business.model;

import unnamed.BaseModel;

/** Official QQ group info; imagePath is its QR code, relative to uploadfiles/. */
public class Group extends BaseModel {

	private String title;
	private String content;
	private String imagePath;
	private String timestampUpdate;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getTimestampUpdate() {
		return timestampUpdate;
	}
}
