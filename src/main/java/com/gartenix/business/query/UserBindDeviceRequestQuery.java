package com.gartenix.business.query;

import com.gartenix.business.model.Device;
import com.gartenix.openapi.model.RequestQuery;

/**
 * UserBindDevice 的 q：action（2 绑定，3 解绑）和 device{uuid,major,minor}。
 */
public class UserBindDeviceRequestQuery extends RequestQuery {

	private Device device;

	public void setDevice(Device device) {
		this.device = device;
	}
}
