package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 官方 QQ 群的介绍（Setting 应答的 group）：title、content、imagePath（相对 uploadfiles/ 的群二维码图）、timestampUpdate。
 */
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
