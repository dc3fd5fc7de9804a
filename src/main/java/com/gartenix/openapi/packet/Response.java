package com.gartenix.openapi.packet;

import unnamed.JsonUtil;

/** Envelope {"n","s","q":{"status","desc",...}}; subclasses declare q. */
public abstract class Response {

	private String n;
	private String s;

	public String getNamespace() {
		return n;
	}

	public String getSession() {
		return s;
	}

	public abstract Object getQuery();

	/** Fills instance from json and returns it. */
	public <T> T valueFromDictionary(String json, T instance) throws Exception {
		return JsonUtil.fill(json, instance);
	}
}
