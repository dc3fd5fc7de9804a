package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.packet.Request;

/**
 * 名片识别：action 1 + id = 已上传的名片照片文件 id。
 */
public class CardRecognitionRequest extends Request {

	@JSONField(name = "q")
	private RequestQuery query = new RequestQuery();

	@Override
	public RequestQuery getQuery() {
		return query;
	}
}
