/*
 * Submit request holding a UserFriendsSwitchQuery under the JSON name q; the field starts
 * populated, and getQuery overrides the parent to return this concrete type.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.UserFriendsSwitchQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.SubmitRequest;

public class UserFriendsSwitchRequest extends SubmitRequest{
	
	@JSONField(name = "q")
	UserFriendsSwitchQuery query = new UserFriendsSwitchQuery();
	
	@Override
	public UserFriendsSwitchQuery getQuery() {
		return query;
	}

	public void setQuery(UserFriendsSwitchQuery q) {
		this.query = q;
	}

}
