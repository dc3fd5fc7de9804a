package com.gartenix.openapi.packet;

import com.gartenix.openapi.ann.JSONField;

import org.json.JSONObject;

/** Parses any request JSON: reads n and s only, keeps q as is. */
public class DefaultRequest extends Request {

	@JSONField(name = "q")
	private JSONObject query;

	@Override
	public JSONObject getQuery() {
		return query;
	}
}
