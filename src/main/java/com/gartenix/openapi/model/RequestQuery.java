package com.gartenix.openapi.model;

import unnamed.ActionType;

/** uuid/major/minor look up a card by iBeacon; unset fields are not sent. */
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
