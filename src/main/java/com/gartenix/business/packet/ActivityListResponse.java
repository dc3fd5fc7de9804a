/*
 * Paged activity list response. It extends ListResponse and narrows getQuery's return type to
 * ActivityListResponseQuery, read from JSON key "q".
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.ActivityListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public class ActivityListResponse extends ListResponse {

	@JSONField(name = "q")
	private ActivityListResponseQuery query = new ActivityListResponseQuery();

	@Override
	public ActivityListResponseQuery getQuery() {
		return query;
	}
}
