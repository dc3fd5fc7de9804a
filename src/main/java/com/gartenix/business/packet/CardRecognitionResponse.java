/*
 * Card photo recognition result. The CardRecognitionQuery under "q" is allocated with the response
 * and returned directly by getQuery.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CardRecognitionQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class CardRecognitionResponse extends Response {

	@JSONField(name = "q")
	private CardRecognitionQuery query = new CardRecognitionQuery();

	@Override
	public CardRecognitionQuery getQuery() {
		return query;
	}
}
