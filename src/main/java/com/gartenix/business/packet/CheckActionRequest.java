/*
 * Checks a value on the server. It uses CheckActionRequestQuery rather than the plain RequestQuery
 * because the check needs a content field as well as the action.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CheckActionRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/** action 1 + content = check a recommend code. */
public class CheckActionRequest extends Request {

	@JSONField(name = "q")
	private CheckActionRequestQuery query = new CheckActionRequestQuery();

	@Override
	public CheckActionRequestQuery getQuery() {
		return query;
	}
}
