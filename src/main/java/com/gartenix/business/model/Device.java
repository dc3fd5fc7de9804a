/*
 * Names an iBeacon by its uuid, major and minor, all held as strings with plain getters and
 * setters; CardDetailsRequest can look up a card by these three.
 */
package com.gartenix.business.model;

import unnamed.BaseModel;

/** iBeacon shake device. */
public class Device extends BaseModel {

	private String uuid;
	private String major;
	private String minor;

	public String getUuid() {
		return uuid;
	}

	public String getMajor() {
		return major;
	}

	public String getMinor() {
		return minor;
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
