package com.gartenix.openapi.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.ResponseQuery;

/** Generic response: reads only n, s and q status/desc. */
public class SessionResponse extends Response {

	@JSONField(name = "q")
	private ResponseQuery query = new ResponseQuery();

	@Override
	public ResponseQuery getQuery() {
		return query;
	}
}
