package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.ResponseQuery;
import com.gartenix.openapi.packet.Response;

/**
 * ShareCountSubmit 的应答，只看 q.status 和 q.desc。
 */
public class ShareCountSubmitResponse extends Response {

	@JSONField(name = "q")
	private ResponseQuery query = new ResponseQuery();

	@Override
	public ResponseQuery getQuery() {
		return query;
	}
}
