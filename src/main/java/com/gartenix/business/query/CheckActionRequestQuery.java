/*
 * Request q that adds a content string, set by setContent, to the inherited RequestQuery fields.
 */
package com.gartenix.business.query;

import com.gartenix.openapi.model.RequestQuery;

/** action 1 = check a recommend code. */
public class CheckActionRequestQuery extends RequestQuery {

	private String content;

	public void setContent(String content) {
		this.content = content;
	}
}
