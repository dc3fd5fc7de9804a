package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.packet.Request;

/**
 * 行业分类列表：action 1。不需要会话。
 */
public class CategoryListRequest extends Request {

	@JSONField(name = "q")
	private RequestQuery query = new RequestQuery();

	@Override
	public RequestQuery getQuery() {
		return query;
	}
}
