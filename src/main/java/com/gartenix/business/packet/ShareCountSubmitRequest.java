/*
 * Request packet that reports a share; q is a plain RequestQuery on which callers set the shared
 * post id.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.packet.Request;

/** id = shared post id. */
public class ShareCountSubmitRequest extends Request {

	@JSONField(name = "q")
	private RequestQuery query = new RequestQuery();

	@Override
	public RequestQuery getQuery() {
		return query;
	}
}
