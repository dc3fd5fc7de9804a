package com.gartenix.business.packet;

import com.gartenix.business.query.CategoryListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/**
 * CategoryList 的应答，q.items 为行业分类。
 */
public class CategoryListResponse extends Response {

	@JSONField(name = "q")
	private CategoryListResponseQuery query = new CategoryListResponseQuery();

	@Override
	public CategoryListResponseQuery getQuery() {
		return query;
	}
}
