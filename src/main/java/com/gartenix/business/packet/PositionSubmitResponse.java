/*
 * Response packet for a position submit; it only exposes a base ResponseQuery under the JSON key
 * q.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.ResponseQuery;
import com.gartenix.openapi.packet.Response;

public class PositionSubmitResponse extends Response {

	@JSONField(name = "q")
	private ResponseQuery query = new ResponseQuery();

	@Override
	public ResponseQuery getQuery() {
		return query;
	}
}
