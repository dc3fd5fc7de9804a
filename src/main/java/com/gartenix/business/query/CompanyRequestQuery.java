/*
 * Request q that wraps one Company, set through setCompany, on top of the inherited RequestQuery
 * action and id.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Company;
import com.gartenix.openapi.model.RequestQuery;

/** q of CompanySubmit: action 1 create/edit, 3 style/background. */
public class CompanyRequestQuery extends RequestQuery {

	private Company company;

	public void setCompany(Company company) {
		this.company = company;
	}
}
