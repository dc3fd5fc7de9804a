package com.gartenix.openapi.model;

/**
 * Session 请求的 q。deviceType：1 = Android（32 表示不保存会话的设备类型，这里不用）。
 */
public class SessionRequestQuery {

	public static final int DEVICE_ANDROID = 1;

	private int deviceType = DEVICE_ANDROID;
	private String deviceToken;

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
