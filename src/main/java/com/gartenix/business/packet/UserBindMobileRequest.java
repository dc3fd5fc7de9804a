package com.gartenix.business.packet;

import com.gartenix.business.query.UserBindMobileRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/** Change mobile: q.mobile is the new number, q.smscodeId the verified SMS code id. */
public class UserBindMobileRequest extends Request {

	@JSONField(name = "q")
	private UserBindMobileRequestQuery query = new UserBindMobileRequestQuery();

	@Override
	public UserBindMobileRequestQuery getQuery() {
		return query;
	}
}
