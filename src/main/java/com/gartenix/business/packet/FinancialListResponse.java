/*
 * List response whose FinancialResponseQuery sits under the JSON name q; the field is
 * package-private, created eagerly, and exposed as its concrete type by getQuery.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.FinancialResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public class FinancialListResponse extends ListResponse {

    
    @JSONField(name = "q")
    FinancialResponseQuery query = new FinancialResponseQuery();
	@Override
	public FinancialResponseQuery getQuery() {
		return query;
	}

	public void setQuery(FinancialResponseQuery query) {
		this.query = query;
	}
}
