/*
 * Response q with two separate lists, referenceItems and items, each read by its own getter and
 * null until the response fills it; as it extends ResponseQuery, there is no paging total.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Item;
import com.gartenix.business.model.ReferenceItem;
import com.gartenix.openapi.model.ResponseQuery;

import java.util.ArrayList;

public class ReferenceItemListResponseQuery extends ResponseQuery {

	private ArrayList<ReferenceItem> referenceItems;
	private ArrayList<Item> items;

	public ArrayList<ReferenceItem> getReferenceItems() {
		return referenceItems;
	}

	public ArrayList<Item> getItems() {
		return items;
	}
}
