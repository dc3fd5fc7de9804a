package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitResponseQuery;
import com.gartenix.openapi.packet.Response;

/**
 * SMSCode 的应答：action 1 时 q.id 为验证码 id，action 2 时为用户 id。
 */
public class SMSCodeResponse extends Response {

	@JSONField(name = "q")
	private SubmitResponseQuery query = new SubmitResponseQuery();

	@Override
	public SubmitResponseQuery getQuery() {
		return query;
	}
}
