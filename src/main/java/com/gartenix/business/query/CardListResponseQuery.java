/*
 * Paged response q that holds a Card list, with the total inherited from ListResponseQuery.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Card;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

public class CardListResponseQuery extends ListResponseQuery {

	private ArrayList<Card> cards;

	public ArrayList<Card> getCards() {
		return cards;
	}
}
