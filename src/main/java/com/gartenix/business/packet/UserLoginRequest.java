package com.gartenix.business.packet;

import com.gartenix.business.query.UserLoginRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 帐号密码登录：q.name 为手机号，q.password 为编码后的密码。
 */
public class UserLoginRequest extends Request {

	@JSONField(name = "q")
	private UserLoginRequestQuery query = new UserLoginRequestQuery();

	@Override
	public UserLoginRequestQuery getQuery() {
		return query;
	}
}
