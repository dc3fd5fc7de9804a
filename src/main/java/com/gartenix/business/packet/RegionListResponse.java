/*
 * Response packet for the region list; q is a RegionListResponseQuery, giving the Region list and
 * the inherited total counted before paging.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.RegionListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public class RegionListResponse extends ListResponse {

	@JSONField(name = "q")
	private RegionListResponseQuery query = new RegionListResponseQuery();

	@Override
	public RegionListResponseQuery getQuery() {
		return query;
	}
}
