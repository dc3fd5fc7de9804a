package com.gartenix.business.packet;

import com.gartenix.business.query.UserDetailsResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/**
 * UserDetails 的应答，q.user 为用户（含计数和与当前用户的关系）。
 */
public class UserDetailsResponse extends Response {

	@JSONField(name = "q")
	private UserDetailsResponseQuery query = new UserDetailsResponseQuery();

	@Override
	public UserDetailsResponseQuery getQuery() {
		return query;
	}
}
