/*
 * Paged response q that lists Company entries with the inherited total; companys stays null until
 * a response fills it.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Company;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

/** "companys" is the server's spelling. */
public class CompanyListResponseQuery extends ListResponseQuery {

	private ArrayList<Company> companys;

	public ArrayList<Company> getCompanys() {
		return companys;
	}
}
