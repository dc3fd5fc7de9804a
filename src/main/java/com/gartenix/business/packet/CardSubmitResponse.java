package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitResponseQuery;
import com.gartenix.openapi.packet.Response;

/**
 * CardSubmit 的应答，q.id 为名片 id。
 */
public class CardSubmitResponse extends Response {

	@JSONField(name = "q")
	private SubmitResponseQuery query = new SubmitResponseQuery();

	@Override
	public SubmitResponseQuery getQuery() {
		return query;
	}
}
