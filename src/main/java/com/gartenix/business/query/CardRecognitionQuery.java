/*
 * Holds the single recognized Card, read through getCard, which is null until a response fills it.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Card;
import com.gartenix.openapi.model.ResponseQuery;

/** Response q of CardRecognition. */
public class CardRecognitionQuery extends ResponseQuery {

	private Card card;

	public Card getCard() {
		return card;
	}
}
