package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 用户：手机号 mobile 和绑定的摇一摇设备 device；id、name 来自 BaseModel。
 */
public class User extends BaseModel {

	private String mobile;
	private Device device;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Device getDevice() {
		return device;
	}
}
