/*
 * Response packet for the praise user list; q is a CardListResponseQuery, so entries are read as
 * Card objects alongside a total count.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CardListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public class PraiseUserListResponse extends ListResponse {

	@JSONField(name = "q")
	private CardListResponseQuery query = new CardListResponseQuery();

	@Override
	public CardListResponseQuery getQuery() {
		return query;
	}
}
