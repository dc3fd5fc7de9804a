/*
 * Response packet for reference items; it extends Response rather than ListResponse, so q carries
 * referenceItems and items without any paging total.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.ReferenceItemListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class ReferenceItemListResponse extends Response {

	@JSONField(name = "q")
	private ReferenceItemListResponseQuery query = new ReferenceItemListResponseQuery();

	@Override
	public ReferenceItemListResponseQuery getQuery() {
		return query;
	}
}
