/*
 * Request packet for a file upload; the constructor presets the action on q, and a caller can
 * still override it through getQuery().setAction before the request is used.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.packet.Request;

import unnamed.ActionType;

/** Files go as file[] form parts; q.action defaults to 1. */
public class UploadFilesRequest extends Request {

	@JSONField(name = "q")
	private RequestQuery query = new RequestQuery();

	public UploadFilesRequest() {
		query.setAction(ActionType.ONE);
	}

	@Override
	public RequestQuery getQuery() {
		return query;
	}
}
