package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.packet.Request;

/**
 * 参考数据：action 1 名片背景，2 银行，3 名片样式，4/5 公司样式/背景。
 */
public class ReferenceItemListRequest extends Request {

	@JSONField(name = "q")
	private RequestQuery query = new RequestQuery();

	@Override
	public RequestQuery getQuery() {
		return query;
	}
}
