package com.gartenix.business.packet;

import com.gartenix.business.query.MessageListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

/** q is shaped like MessageList; notices have title, content, imagePath, timestamp. */
public class NotificationListResponse extends ListResponse {

	@JSONField(name = "q")
	private MessageListResponseQuery query = new MessageListResponseQuery();

	@Override
	public MessageListResponseQuery getQuery() {
		return query;
	}
}
