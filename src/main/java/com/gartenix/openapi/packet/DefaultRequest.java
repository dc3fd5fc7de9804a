package com.gartenix.openapi.packet;

import com.gartenix.openapi.ann.JSONField;

import org.json.JSONObject;

/**
 * 任意请求 JSON 的通用解析类：只用来读 n 和 s，q 原样保留。
 */
public class DefaultRequest extends Request {

	@JSONField(name = "q")
	private JSONObject query;

	@Override
	public JSONObject getQuery() {
		return query;
	}
}
