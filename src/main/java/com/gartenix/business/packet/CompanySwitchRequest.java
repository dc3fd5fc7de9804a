/*
 * Switches a company setting. It uses CompanySwitchRequestQuery rather than the plain query
 * because action 1 also needs the open value described below.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CompanySwitchRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/** action 1 review staff (open 1 approve, 2 reject), 2 hide card. */
public class CompanySwitchRequest extends Request {

	@JSONField(name = "q")
	private CompanySwitchRequestQuery query = new CompanySwitchRequestQuery();

	@Override
	public CompanySwitchRequestQuery getQuery() {
		return query;
	}
}
