package com.gartenix.business.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 名片列表：action 1 我的名片，2 好友名片，3 新朋友，4 搜索（table.where），5 摇一摇历史，
 * 6 推荐，7 公司员工，8 共同好友，9 收藏的名片。
 */
public class CardListRequest extends Request {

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
