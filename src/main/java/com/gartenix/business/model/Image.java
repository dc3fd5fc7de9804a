/*
 * Describes an uploaded image by path, file name and oldpath; only path has a setter, and the
 * other two can only be read here.
 */
package com.gartenix.business.model;

import unnamed.BaseModel;

/** path is relative to uploadfiles/. */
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
