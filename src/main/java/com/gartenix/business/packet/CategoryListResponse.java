/*
 * Category list response. getQuery narrows the base type to CategoryListResponseQuery, the object
 * read from JSON key "q" and never null.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CategoryListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class CategoryListResponse extends Response {

	@JSONField(name = "q")
	private CategoryListResponseQuery query = new CategoryListResponseQuery();

	@Override
	public CategoryListResponseQuery getQuery() {
		return query;
	}
}
