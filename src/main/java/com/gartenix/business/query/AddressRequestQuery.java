/*
 * Request q that wraps one Address, set through setAddress, beside the inherited RequestQuery
 * fields.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Address;
import com.gartenix.openapi.model.RequestQuery;

/** q of UserAddressSubmit. */
public class AddressRequestQuery extends RequestQuery {

	private Address address;

	public void setAddress(Address address) {
		this.address = address;
	}
}
