package com.gartenix.business.packet;

import com.gartenix.business.query.ActivityListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

/**
 * ActivityList 的应答：q.activitys 和 q.total。
 */
public class ActivityListResponse extends ListResponse {

	@JSONField(name = "q")
	private ActivityListResponseQuery query = new ActivityListResponseQuery();

	@Override
	public ActivityListResponseQuery getQuery() {
		return query;
	}
}
