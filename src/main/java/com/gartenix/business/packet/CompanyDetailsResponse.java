package com.gartenix.business.packet;

import com.gartenix.business.query.CompanyDetailsResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/** Also used to read q.id from the CompanySubmit response. */
public class CompanyDetailsResponse extends Response {

	@JSONField(name = "q")
	private CompanyDetailsResponseQuery query = new CompanyDetailsResponseQuery();

	@Override
	public CompanyDetailsResponseQuery getQuery() {
		return query;
	}
}
