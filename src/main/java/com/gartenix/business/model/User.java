package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 用户：手机号 mobile、绑定的摇一摇设备 device 和 VIP 标记 vip；id、name 来自 BaseModel。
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

	private int vip;

	/**
	 * 0 表示不是 VIP。
	 */
	public int getVip() {
		return vip;
	}
}
