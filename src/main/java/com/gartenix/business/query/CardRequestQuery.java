package com.gartenix.business.query;

import com.gartenix.business.model.Card;
import com.gartenix.openapi.model.RequestQuery;

/** q of CardSubmit: action 1 create/edit, 3 style/background; type 1 own card, 2 saved card. */
public class CardRequestQuery extends RequestQuery {

	private Integer type;
	private Card card;

	public void setType(int type) {
		this.type = Integer.valueOf(type);
	}

	public void setCard(Card card) {
		this.card = card;
	}
}
