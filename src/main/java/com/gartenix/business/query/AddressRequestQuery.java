package com.gartenix.business.query;

import com.gartenix.business.model.Address;
import com.gartenix.openapi.model.RequestQuery;

/**
 * UserAddressSubmit 的 q：address（regionId, street, name, telephone）。
 */
public class AddressRequestQuery extends RequestQuery {

	private Address address;

	public void setAddress(Address address) {
		this.address = address;
	}
}
