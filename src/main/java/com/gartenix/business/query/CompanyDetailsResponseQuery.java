package com.gartenix.business.query;

import com.gartenix.business.model.Company;
import com.gartenix.openapi.model.SubmitResponseQuery;

/**
 * CompanyDetails 应答的 q：company；CompanySubmit 的应答也按它读，取 id（新建/修改的公司 id）。
 */
public class CompanyDetailsResponseQuery extends SubmitResponseQuery {

	private Company company;

	public Company getCompany() {
		return company;
	}
}
