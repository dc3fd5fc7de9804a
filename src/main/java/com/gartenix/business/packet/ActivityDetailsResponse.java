/*
 * Activity detail response. The ActivityDetailsResponseQuery under "q" is allocated up front, so
 * getQuery returns an object even before any fields are filled.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.ActivityDetailsResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class ActivityDetailsResponse extends Response {

	@JSONField(name = "q")
	private ActivityDetailsResponseQuery query = new ActivityDetailsResponseQuery();

	@Override
	public ActivityDetailsResponseQuery getQuery() {
		return query;
	}
}
