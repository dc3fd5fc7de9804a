/*
 * Response packet for address details; q is a UserAddressDetailsResponseQuery, and its address
 * field holds the result once the response fills it.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.UserAddressDetailsResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class UserAddressDetailsResponse extends Response {

	@JSONField(name = "q")
	private UserAddressDetailsResponseQuery query = new UserAddressDetailsResponseQuery();

	@Override
	public UserAddressDetailsResponseQuery getQuery() {
		return query;
	}
}
