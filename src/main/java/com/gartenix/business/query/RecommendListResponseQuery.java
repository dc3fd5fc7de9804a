/*
 * Paged response q holding an Item list with the inherited total, with the list read through
 * getItems.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Item;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

public class RecommendListResponseQuery extends ListResponseQuery {

	private ArrayList<Item> items;

	public ArrayList<Item> getItems() {
		return items;
	}
}
