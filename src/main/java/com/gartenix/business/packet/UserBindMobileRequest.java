package com.gartenix.business.packet;

import com.gartenix.business.query.UserBindMobileRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 换绑手机：q.mobile 为新手机号，q.smscodeId 为校验过的验证码 id。
 */
public class UserBindMobileRequest extends Request {

	@JSONField(name = "q")
	private UserBindMobileRequestQuery query = new UserBindMobileRequestQuery();

	@Override
	public UserBindMobileRequestQuery getQuery() {
		return query;
	}
}
