/*
 * Request q that wraps one Financial entity, set by setEntity, alongside the inherited action and
 * id.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Financial;
import com.gartenix.openapi.model.RequestQuery;

/** q of FinancialSubmit: action 3 = withdraw. */
public class FinancalRequestQuery extends RequestQuery {

	private Financial entity;

	public void setEntity(Financial entity) {
		this.entity = entity;
	}
}
