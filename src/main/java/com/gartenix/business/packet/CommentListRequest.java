package com.gartenix.business.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 评论列表：id = 动态 id，table 分页。
 */
public class CommentListRequest extends Request {

	@JSONField(name = "q")
	private ListRequestQuery query = new ListRequestQuery();

	@Override
	public ListRequestQuery getQuery() {
		return query;
	}
}
