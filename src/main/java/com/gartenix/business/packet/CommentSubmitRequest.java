/*
 * Entity request holding a CommentRequestQuery mapped under q; it is created with the object and
 * can be replaced through setQuery, including with null.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CommentRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.EntityRequest;

public class CommentSubmitRequest extends EntityRequest{

	@JSONField(name = "q")
	protected CommentRequestQuery query=new CommentRequestQuery();

	@Override
	public CommentRequestQuery getQuery() {
		return query;
	}

	public void setQuery(CommentRequestQuery query) {
		this.query = query;
	}
	
}
