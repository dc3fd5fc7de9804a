/*
 * Paged company list response. It extends ListResponse and narrows getQuery to
 * CompanyListResponseQuery, read from JSON key "q".
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CompanyListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public class CompanyListResponse extends ListResponse {

	@JSONField(name = "q")
	private CompanyListResponseQuery query = new CompanyListResponseQuery();

	@Override
	public CompanyListResponseQuery getQuery() {
		return query;
	}
}
