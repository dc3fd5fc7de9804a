package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 图片：id、path（相对 uploadfiles/ 的路径）、filename、oldpath。
 */
public class Image extends BaseModel {

	private String path;
	private String filename;
	private String oldpath;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFilename() {
		return filename;
	}

	public String getOldpath() {
		return oldpath;
	}
}
