package com.gartenix.business.packet;

import com.gartenix.business.query.UserLoginRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/** Password login: q.name is the mobile, q.password is encoded. */
public class UserLoginRequest extends Request {

	@JSONField(name = "q")
	private UserLoginRequestQuery query = new UserLoginRequestQuery();

	@Override
	public UserLoginRequestQuery getQuery() {
		return query;
	}
}
