/*
 * Request packet for a password reset; q is a UserResetPasswordRequestQuery, which adds a password
 * on top of the SubmitRequestQuery fields.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.UserResetPasswordRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

public class UserResetPasswordRequest extends Request {

	@JSONField(name = "q")
	private UserResetPasswordRequestQuery query = new UserResetPasswordRequestQuery();

	@Override
	public UserResetPasswordRequestQuery getQuery() {
		return query;
	}
}
