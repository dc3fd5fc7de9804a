package com.gartenix.business.query;

import com.gartenix.business.model.Company;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

/**
 * CompanyList 应答的 q：companys（原拼写）和 total。
 */
public class CompanyListResponseQuery extends ListResponseQuery {

	private ArrayList<Company> companys;

	public ArrayList<Company> getCompanys() {
		return companys;
	}
}
