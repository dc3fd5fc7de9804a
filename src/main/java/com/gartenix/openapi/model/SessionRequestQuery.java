/*
 * Query for a session request, carrying a device type and an optional device token that the caller
 * sets.
 */
package com.gartenix.openapi.model;

/** deviceType 1 = Android (32 = no saved session, unused). */
public class SessionRequestQuery {

	public static final int DEVICE_ANDROID = 1;

	/**
	 * There is no setter, so every instance reports 1.
	 */
	private int deviceType = DEVICE_ANDROID;
	private String deviceToken;

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
