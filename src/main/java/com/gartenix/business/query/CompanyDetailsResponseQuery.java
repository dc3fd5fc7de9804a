package com.gartenix.business.query;

import com.gartenix.business.model.Company;
import com.gartenix.openapi.model.SubmitResponseQuery;

/** Also read for the CompanySubmit response, whose id is the saved company id. */
public class CompanyDetailsResponseQuery extends SubmitResponseQuery {

	private Company company;

	public Company getCompany() {
		return company;
	}
}
