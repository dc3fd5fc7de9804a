/*
 * Lists comments for one post. The ListRequestQuery under "q" carries both the post id and the
 * table paging, and it is created with the request.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/** id = post id; paged by table. */
public class CommentListRequest extends Request {

	@JSONField(name = "q")
	private ListRequestQuery query = new ListRequestQuery();

	@Override
	public ListRequestQuery getQuery() {
		return query;
	}
}
