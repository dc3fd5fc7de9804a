/*
 * Response packet for an order submit; q is an OrderSubmitResponseQuery holding the amount, order
 * number and payment parameters returned for that order.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.OrderSubmitResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class OrderSubmitResponse extends Response {

	@JSONField(name = "q")
	private OrderSubmitResponseQuery query = new OrderSubmitResponseQuery();

	@Override
	public OrderSubmitResponseQuery getQuery() {
		return query;
	}
}
