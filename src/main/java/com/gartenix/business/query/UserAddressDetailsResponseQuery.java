package com.gartenix.business.query;

import com.gartenix.business.model.Address;
import com.gartenix.openapi.model.ResponseQuery;

/**
 * UserAddressDetails 应答的 q：address（还没有时为空）。
 */
public class UserAddressDetailsResponseQuery extends ResponseQuery {

	private Address address;

	public Address getAddress() {
		return address;
	}
}
