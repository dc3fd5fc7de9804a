/*
 * Request packet for on/off toggles such as liking; it extends SubmitRequest, and its q is a
 * SubmitRequestQuery whose action, id and open meanings the class comment gives.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.packet.SubmitRequest;

/** action 1 like: id = post id, open 1 like, 2 unlike. */
public class SwitchActionRequest extends SubmitRequest {

	@JSONField(name = "q")
	private SubmitRequestQuery query = new SubmitRequestQuery();

	@Override
	public SubmitRequestQuery getQuery() {
		return query;
	}
}
