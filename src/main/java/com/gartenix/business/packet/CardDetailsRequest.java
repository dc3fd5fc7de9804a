package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.packet.Request;

/** action 1 + id = card id; action 2 + id = user id (main card); none = my main card; uuid/major/minor = by iBeacon. */
public class CardDetailsRequest extends Request {

	@JSONField(name = "q")
	private SubmitRequestQuery query = new SubmitRequestQuery();

	@Override
	public SubmitRequestQuery getQuery() {
		return query;
	}
}
