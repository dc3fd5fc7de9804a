package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 广告（AdList 应答的 ads）：imagePath（相对 uploadfiles/）、link、type（1 网页，2 应用内）、target（应用内的目标，如 "experience"、"buy"）。
 */
public class Ad extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String imagePath;
	private String link;
	private int type;
	private String target;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getLink() {
		return link;
	}

	public int getType() {
		return type;
	}

	public String getTarget() {
		return target;
	}
}
