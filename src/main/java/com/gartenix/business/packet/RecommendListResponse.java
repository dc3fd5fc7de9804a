/*
 * Response packet for the recommend code list; q is a RecommendListResponseQuery whose Item list
 * and inherited total describe one page of results.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.RecommendListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public class RecommendListResponse extends ListResponse {

	@JSONField(name = "q")
	private RecommendListResponseQuery query = new RecommendListResponseQuery();

	@Override
	public RecommendListResponseQuery getQuery() {
		return query;
	}
}
