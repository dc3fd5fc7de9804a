package com.gartenix.business.packet;

import com.gartenix.business.query.CardDetailsResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/**
 * CardDetails 的应答，q.card 为名片；iBeacon 没有对应名片时 status 为 1011。
 */
public class CardDetailsResponse extends Response {

	@JSONField(name = "q")
	private CardDetailsResponseQuery query = new CardDetailsResponseQuery();

	@Override
	public CardDetailsResponseQuery getQuery() {
		return query;
	}
}
