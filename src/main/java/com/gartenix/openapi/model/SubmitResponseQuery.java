package com.gartenix.openapi.model;

/**
 * 带 id 的应答 q（新建的名片 id、登录的用户 id、短信验证码 id……）。
 */
public class SubmitResponseQuery extends ResponseQuery {

	private long id;

	public long getId() {
		return id;
	}
}
