package com.gartenix.business.packet;

import com.gartenix.business.query.OrderSubmitResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/**
 * OrderSubmit 的应答。
 */
public class OrderSubmitResponse extends Response {

	@JSONField(name = "q")
	private OrderSubmitResponseQuery query = new OrderSubmitResponseQuery();

	@Override
	public OrderSubmitResponseQuery getQuery() {
		return query;
	}
}
