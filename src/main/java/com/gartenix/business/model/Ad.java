package com.gartenix.business.model;

import unnamed.BaseModel;

/** imagePath is relative to uploadfiles/; type 1 web page, 2 in-app (target e.g. "experience", "buy"). */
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
