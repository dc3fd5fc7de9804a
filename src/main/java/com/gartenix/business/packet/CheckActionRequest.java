package com.gartenix.business.packet;

import com.gartenix.business.query.CheckActionRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 验证：action 1 + content = 验证一个推荐码。
 */
public class CheckActionRequest extends Request {

	@JSONField(name = "q")
	private CheckActionRequestQuery query = new CheckActionRequestQuery();

	@Override
	public CheckActionRequestQuery getQuery() {
		return query;
	}
}
