package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitResponseQuery;
import com.gartenix.openapi.packet.Response;

/** q.id is the code id for action 1, the user id for action 2. */
public class SMSCodeResponse extends Response {

	@JSONField(name = "q")
	private SubmitResponseQuery query = new SubmitResponseQuery();

	@Override
	public SubmitResponseQuery getQuery() {
		return query;
	}
}
