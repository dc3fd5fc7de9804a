package com.gartenix.business.query;

import com.gartenix.openapi.model.RequestQuery;

/**
 * CheckAction 的 q：action（1 验证推荐码）和 content。
 */
public class CheckActionRequestQuery extends RequestQuery {

	private String content;

	public void setContent(String content) {
		this.content = content;
	}
}
