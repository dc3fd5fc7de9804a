package com.gartenix.business.packet;

import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 公司详情：id = 公司 id。
 */
public class CompanyDetailsRequest extends Request {

	@JSONField(name = "q")
	private RequestQuery query = new RequestQuery();

	@Override
	public RequestQuery getQuery() {
		return query;
	}
}
