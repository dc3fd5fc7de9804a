package com.gartenix.business.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/** action 1 my cards, 2 friends' cards, 3 new friends, 4 search (table.where), 5 shake history, 6 recommended, 7 staff, 8 mutual friends, 9 saved cards. */
public class CardListRequest extends Request {

	@JSONField(name = "q")
	private ListRequestQuery query = new ListRequestQuery();

	@Override
	public ListRequestQuery getQuery() {
		return query;
	}

	public void setQuery(ListRequestQuery query) {
		this.query = query;
	}
}
