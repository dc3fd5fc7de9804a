package com.gartenix.openapi.packet;

import unnamed.JsonUtil;

/**
 * 应答信封 {"n":名字,"s":会话,"q":{"status":..,"desc":..,...}}；q 由子类声明。
 */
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

	/**
	 * 把 json 填进 instance 并返回它。
	 */
	public <T> T valueFromDictionary(String json, T instance) throws Exception {
		return JsonUtil.fill(json, instance);
	}
}
