package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.packet.Request;

/** action 1 circle post, 2 comment, 3 clear shake history (no id), 4 card, 5 company, 6 message. */
public class DeleteActionRequest extends Request {

	@JSONField(name = "q")
	private SubmitRequestQuery query = new SubmitRequestQuery();

	@Override
	public SubmitRequestQuery getQuery() {
		return query;
	}
}
