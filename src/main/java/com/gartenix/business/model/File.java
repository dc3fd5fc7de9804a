package com.gartenix.business.model;

import unnamed.BaseModel;

/** Upload result; the server sends empty strings, not null. */
public class File extends BaseModel {

	private String path;
	private String filename;

	public String getPath() {
		return path;
	}

	public String getFilename() {
		return filename;
	}
}
