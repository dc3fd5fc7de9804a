package com.gartenix.openapi.model;

import unnamed.ActionType;

/**
 * 请求 q 的公共部分：action（整数 code）、id，以及按 iBeacon 查名片用的 uuid/major/minor。
 * 未设置的字段不发送。
 */
public class RequestQuery {

	private ActionType action;
	private Long id;
	private String uuid;
	private String major;
	private String minor;

	public void setAction(ActionType action) {
		this.action = action;
	}

	public void setId(long id) {
		this.id = Long.valueOf(id);
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setMinor(String minor) {
		this.minor = minor;
	}
}
