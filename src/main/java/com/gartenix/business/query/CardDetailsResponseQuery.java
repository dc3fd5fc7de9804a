/*
 * Response q carrying one Card, returned by getCard, which is null until filled.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Card;
import com.gartenix.openapi.model.ResponseQuery;

public class CardDetailsResponseQuery extends ResponseQuery {

	private Card card;

	public Card getCard() {
		return card;
	}
}
