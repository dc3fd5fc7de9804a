/*
 * Request packet for the region list; q is a ListRequestQuery whose table pages the results, and
 * setQuery replaces the default query built at construction.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/** action 2 = cities. */
public class RegionListRequest extends Request {

	@JSONField(name = "q")
	private ListRequestQuery query = new ListRequestQuery();

	@Override
	public ListRequestQuery getQuery() {
		return query;
	}

	public void setQuery(ListRequestQuery query) {
		this.query = query;
	}
}
