package com.gartenix.openapi.model;

/**
 * 应答 q 的公共部分：status（0 成功）和 desc。
 */
public class ResponseQuery {

	private int status;
	private String desc;

	public int getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}
}
