/*
 * Withdrawal submit response. It reads the generic SubmitResponseQuery from "q", the same type
 * used by the card and company submit responses.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitResponseQuery;
import com.gartenix.openapi.packet.Response;

public class FinancialSubmitResponse extends Response {

	@JSONField(name = "q")
	private SubmitResponseQuery query = new SubmitResponseQuery();

	@Override
	public SubmitResponseQuery getQuery() {
		return query;
	}
}
