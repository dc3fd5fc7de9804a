package com.gartenix.business.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 动态 / 留言列表：action 1 我的留言，2 + id = 公司的留言，3 人脉圈动态（id = 只看这个用户的，table.page 分页）。
 */
public class MessageListRequest extends Request {

	@JSONField(name = "q")
	private ListRequestQuery query = new ListRequestQuery();

	@Override
	public ListRequestQuery getQuery() {
		return query;
	}

	public void setQuery(ListRequestQuery query) {
		this.query = query;
	}
}
