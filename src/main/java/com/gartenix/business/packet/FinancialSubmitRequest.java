/*
 * Extends Request directly rather than EntityRequest, holding a FinancalRequestQuery under the
 * JSON name q that is created with the object and can be replaced through setQuery.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.FinancalRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

public class FinancialSubmitRequest extends Request{

	
	
	@JSONField(name = "q")
	protected FinancalRequestQuery query=new FinancalRequestQuery();

	@Override
	public FinancalRequestQuery getQuery() {
		return query;
	}

	public void setQuery(FinancalRequestQuery query) {
		this.query = query;
	}
	
}
