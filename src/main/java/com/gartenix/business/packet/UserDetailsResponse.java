/*
 * Response packet for user details; q is a UserDetailsResponseQuery whose user field holds the
 * requested profile.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.UserDetailsResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class UserDetailsResponse extends Response {

	@JSONField(name = "q")
	private UserDetailsResponseQuery query = new UserDetailsResponseQuery();

	@Override
	public UserDetailsResponseQuery getQuery() {
		return query;
	}
}
