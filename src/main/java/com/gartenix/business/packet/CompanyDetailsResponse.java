package com.gartenix.business.packet;

import com.gartenix.business.query.CompanyDetailsResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/**
 * CompanyDetails 的应答：q.company（CompanySubmit 的应答也按它读 q.id）。
 */
public class CompanyDetailsResponse extends Response {

	@JSONField(name = "q")
	private CompanyDetailsResponseQuery query = new CompanyDetailsResponseQuery();

	@Override
	public CompanyDetailsResponseQuery getQuery() {
		return query;
	}
}
