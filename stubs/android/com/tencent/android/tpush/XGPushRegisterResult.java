// Stands in for the XG (Tencent) push SDK, which can't be had here.
package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK: the device token a registration got.
 */
public class XGPushRegisterResult {
	private final String token;

	XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [token=" + token + "]";
	}
}
