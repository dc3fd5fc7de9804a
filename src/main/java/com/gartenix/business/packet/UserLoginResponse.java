package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitResponseQuery;
import com.gartenix.openapi.packet.Response;

/**
 * UserLogin 的应答，q.id 为用户 id。
 */
public class UserLoginResponse extends Response {

	@JSONField(name = "q")
	private SubmitResponseQuery query = new SubmitResponseQuery();

	@Override
	public SubmitResponseQuery getQuery() {
		return query;
	}
}
