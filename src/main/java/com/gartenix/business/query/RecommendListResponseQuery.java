package com.gartenix.business.query;

import com.gartenix.business.model.Item;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

/**
 * RecommendList 应答的 q：items（推荐码 code 和 status）和 total。
 */
public class RecommendListResponseQuery extends ListResponseQuery {

	private ArrayList<Item> items;

	public ArrayList<Item> getItems() {
		return items;
	}
}
