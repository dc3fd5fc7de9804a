package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.packet.Request;

import unnamed.ActionType;

/**
 * 上传文件（file[] 部分随表单发送），q.action 默认为 1。
 */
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
