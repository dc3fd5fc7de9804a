/*
 * Returns the requested card inside a CardDetailsResponseQuery stored under JSON key "q"; the
 * field starts non-null and cannot be replaced.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CardDetailsResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/** status 1011 when no card matches the iBeacon. */
public class CardDetailsResponse extends Response {

	@JSONField(name = "q")
	private CardDetailsResponseQuery query = new CardDetailsResponseQuery();

	@Override
	public CardDetailsResponseQuery getQuery() {
		return query;
	}
}
