package com.gartenix.openapi.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.ResponseQuery;

/**
 * 通用的应答解析类：只读 n、s 和 q 里的 status/desc。
 */
public class SessionResponse extends Response {

	@JSONField(name = "q")
	private ResponseQuery query = new ResponseQuery();

	@Override
	public ResponseQuery getQuery() {
		return query;
	}
}
