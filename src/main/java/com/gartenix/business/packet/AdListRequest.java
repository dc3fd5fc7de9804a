package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.packet.Request;

/** q.id is the region id; timestampLatest is the last response timestamp. No session needed. */
public class AdListRequest extends Request {
	private String timestampLatest;
	@JSONField(name = "q")
	private RequestQuery query = new RequestQuery();

	public void setTimestampLatest(String timestampLatest) {
		this.timestampLatest = timestampLatest;
	}

	@Override
	public RequestQuery getQuery() {
		return query;
	}
}
