/*
 * Entity request carrying a DeviceTokenStyleRequestQuery under the JSON name q; the query exists
 * from construction, so it can be populated without calling setQuery first.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.DeviceTokenStyleRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.EntityRequest;

public class DeviceTokenSwitchRequest extends EntityRequest {

	
	@JSONField(name = "q")
	protected DeviceTokenStyleRequestQuery query=new DeviceTokenStyleRequestQuery();

	@Override
	public DeviceTokenStyleRequestQuery getQuery() {
		return query;
	}

	public void setQuery(DeviceTokenStyleRequestQuery query) {
		this.query = query;
	}

}
