package com.gartenix.business.query;

import com.gartenix.business.model.Company;
import com.gartenix.openapi.model.RequestQuery;

/**
 * CompanySubmit 的 q：action（1 新建/修改，3 样式/背景）和 company。
 */
public class CompanyRequestQuery extends RequestQuery {

	private Company company;

	public void setCompany(Company company) {
		this.company = company;
	}
}
