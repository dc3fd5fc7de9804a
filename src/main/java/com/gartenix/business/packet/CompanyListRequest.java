/*
 * Lists companies. The ListRequestQuery under "q" carries the action, plus table.where search
 * terms when action 3 is used.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/** action 1 my companies, 2 joined companies, 3 search (table.where). */
public class CompanyListRequest extends Request {

	@JSONField(name = "q")
	private ListRequestQuery query = new ListRequestQuery();

	@Override
	public ListRequestQuery getQuery() {
		return query;
	}
}
