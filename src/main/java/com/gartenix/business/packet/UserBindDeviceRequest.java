/*
 * Plain Request, not an EntityRequest, with a private UserBindDeviceRequestQuery under the JSON
 * name q that exists from construction until setQuery replaces it.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.UserBindDeviceRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

public class UserBindDeviceRequest extends Request {
	

	
	@JSONField(name = "q")
	private UserBindDeviceRequestQuery query=new UserBindDeviceRequestQuery();
		
	@Override
	public UserBindDeviceRequestQuery getQuery() {
		return query;
	}

	public void setQuery(UserBindDeviceRequestQuery q) {
		this.query = q;
	}

}
