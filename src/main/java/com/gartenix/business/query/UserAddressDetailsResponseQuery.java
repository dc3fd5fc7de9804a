package com.gartenix.business.query;

import com.gartenix.business.model.Address;
import com.gartenix.openapi.model.ResponseQuery;

/** address is empty if none is set yet. */
public class UserAddressDetailsResponseQuery extends ResponseQuery {

	private Address address;

	public Address getAddress() {
		return address;
	}
}
