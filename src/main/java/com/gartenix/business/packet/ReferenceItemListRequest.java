/*
 * Request packet for reference items; q is a plain RequestQuery, and the action set on it picks
 * which kind of item list comes back.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.packet.Request;

/** action 1 card backgrounds, 2 banks, 3 card styles, 4/5 company styles/backgrounds. */
public class ReferenceItemListRequest extends Request {

	@JSONField(name = "q")
	private RequestQuery query = new RequestQuery();

	@Override
	public RequestQuery getQuery() {
		return query;
	}
}
