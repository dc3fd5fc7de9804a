package com.gartenix.business.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 点赞/分享的人列表：id = 动态 id 或用户 id，action 1 点赞的人、2 分享的人，table 分页。
 */
public class PraiseUserListRequest extends Request {

	@JSONField(name = "q")
	private ListRequestQuery query = new ListRequestQuery();

	@Override
	public ListRequestQuery getQuery() {
		return query;
	}
}
