/*
 * Ad list response. getQuery returns the AdListResponseQuery held under "q", which is created with
 * the object and has no setter.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.AdListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class AdListResponse extends Response {
	@JSONField(name = "q")
	private AdListResponseQuery query = new AdListResponseQuery();

	@Override
	public AdListResponseQuery getQuery() {
		return query;
	}
}
