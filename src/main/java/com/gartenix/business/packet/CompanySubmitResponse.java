package com.gartenix.business.packet;

import com.gartenix.openapi.model.SubmitResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/**
 * CompanySubmit 的应答：q.id 为公司 id。
 */
public class CompanySubmitResponse extends Response {

	@JSONField(name = "q")
	private SubmitResponseQuery query = new SubmitResponseQuery();

	@Override
	public SubmitResponseQuery getQuery() {
		return query;
	}
}
