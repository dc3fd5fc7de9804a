/*
 * Response q holding an Item list, with no paging total because it extends ResponseQuery.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Item;
import com.gartenix.openapi.model.ResponseQuery;

import java.util.ArrayList;

public class CategoryListResponseQuery extends ResponseQuery {

	private ArrayList<Item> items;

	public ArrayList<Item> getItems() {
		return items;
	}
}
