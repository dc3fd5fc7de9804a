/*
 * Request q that wraps one Order, set with setOrder, beside the RequestQuery fields.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Order;
import com.gartenix.openapi.model.RequestQuery;

public class OrderRequestQuery extends RequestQuery {

	private Order order;

	public void setOrder(Order order) {
		this.order = order;
	}
}
