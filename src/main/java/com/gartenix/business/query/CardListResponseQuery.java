package com.gartenix.business.query;

import com.gartenix.business.model.Card;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

/**
 * CardList 应答的 q：cards 和 total。
 */
public class CardListResponseQuery extends ListResponseQuery {

	private ArrayList<Card> cards;

	public ArrayList<Card> getCards() {
		return cards;
	}
}
