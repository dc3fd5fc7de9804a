package com.gartenix.business.query;

import com.gartenix.business.model.Item;
import com.gartenix.openapi.model.ResponseQuery;

import java.util.ArrayList;

/**
 * CategoryList 应答的 q：items（行业分类，id 和 name）。
 */
public class CategoryListResponseQuery extends ResponseQuery {

	private ArrayList<Item> items;

	public ArrayList<Item> getItems() {
		return items;
	}
}
