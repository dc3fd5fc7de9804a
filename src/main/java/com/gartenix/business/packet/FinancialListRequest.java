package com.gartenix.business.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 提现记录列表：action 3，table 分页。
 */
public class FinancialListRequest extends Request {

	@JSONField(name = "q")
	private ListRequestQuery query = new ListRequestQuery();

	@Override
	public ListRequestQuery getQuery() {
		return query;
	}
}
