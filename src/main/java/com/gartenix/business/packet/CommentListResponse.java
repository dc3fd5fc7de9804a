/*
 * List response carrying a CommentListResponseQuery under the JSON name q; the field starts
 * populated, and getQuery is overridden to return that concrete type.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CommentListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public final class CommentListResponse extends ListResponse{
@JSONField(name = "q")
CommentListResponseQuery query=new CommentListResponseQuery();

	@Override
	public CommentListResponseQuery getQuery() {
		return query;
	}
	public void setQuery(CommentListResponseQuery query) {
		this.query = query;
	}
	
}
