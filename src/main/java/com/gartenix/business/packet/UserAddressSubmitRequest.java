/*
 * Entity request carrying an AddressRequestQuery under the JSON name q, created eagerly and
 * replaced wholesale by setQuery rather than copied.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.AddressRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.EntityRequest;

public class UserAddressSubmitRequest extends EntityRequest {

	
	
	@JSONField(name = "q")
	protected AddressRequestQuery query=new AddressRequestQuery();

	@Override
	public AddressRequestQuery getQuery() {
		return query;
	}

	public void setQuery(AddressRequestQuery q) {
		this.query = q;
	}

}
