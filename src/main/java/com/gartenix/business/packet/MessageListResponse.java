/*
 * Response packet for a message list; its q payload is a MessageListResponseQuery, created with
 * the object so getQuery returns a non-null query.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.MessageListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

public class MessageListResponse extends ListResponse {

	@JSONField(name = "q")
	private MessageListResponseQuery query = new MessageListResponseQuery();

	@Override
	public MessageListResponseQuery getQuery() {
		return query;
	}
}
