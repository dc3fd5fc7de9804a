/*
 * Paged response q holding a Financial list and the inherited total, with the list read through
 * getFinancials.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Financial;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

public class FinancialResponseQuery extends ListResponseQuery {

	private ArrayList<Financial> financials;

	public ArrayList<Financial> getFinancials() {
		return financials;
	}
}
