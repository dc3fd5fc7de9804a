/*
 * Request wrapper whose CardRequestQuery, annotated with the JSON name q, is created up front, so
 * getQuery returns non-null unless setQuery(null) was called.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CardRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.EntityRequest;

public class CardSubmitRequest extends EntityRequest {
	
	@JSONField(name = "q")
	private CardRequestQuery query = new CardRequestQuery();

	@Override
	public CardRequestQuery getQuery() {
		return query;
	}

	public void setQuery(CardRequestQuery q) {
		this.query = q;
	}
	
}
