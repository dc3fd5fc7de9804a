/*
 * Request q that wraps one Device, set via setDevice, beside the inherited action that picks bind
 * or unbind.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Device;
import com.gartenix.openapi.model.RequestQuery;

/** action 2 bind, 3 unbind. */
public class UserBindDeviceRequestQuery extends RequestQuery {

	private Device device;

	public void setDevice(Device device) {
		this.device = device;
	}
}
