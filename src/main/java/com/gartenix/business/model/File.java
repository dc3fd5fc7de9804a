package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 上传结果：id、path、filename（服务器给空串而不是 null）。
 */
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
