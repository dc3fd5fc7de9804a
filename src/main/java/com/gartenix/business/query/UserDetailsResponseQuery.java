/*
 * Response q carrying one User, read through getUser, which is null until filled.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.User;
import com.gartenix.openapi.model.ResponseQuery;

public class UserDetailsResponseQuery extends ResponseQuery {

	private User user;

	public User getUser() {
		return user;
	}
}
