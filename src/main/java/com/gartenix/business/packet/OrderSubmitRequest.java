/*
 * Entity request holding an OrderRequestQuery mapped under q; getQuery returns the field's current
 * value, which is the eagerly built query until setQuery replaces it.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.OrderRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.EntityRequest;

public class OrderSubmitRequest  extends EntityRequest{


	
	@JSONField(name = "q")
	protected OrderRequestQuery query=new OrderRequestQuery();

	@Override
	public OrderRequestQuery getQuery() {
		return query;
	}

	public void setQuery(OrderRequestQuery query) {
		this.query = query;
	}
}
