package com.gartenix.business.packet;

import com.gartenix.business.query.MessageListResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.ListResponse;

/**
 * NotificationList 的应答：q.messages（每条通知的 title、content、imagePath、timestamp）和 q.total，与 MessageList 的 q 同形。
 */
public class NotificationListResponse extends ListResponse {

	@JSONField(name = "q")
	private MessageListResponseQuery query = new MessageListResponseQuery();

	@Override
	public MessageListResponseQuery getQuery() {
		return query;
	}
}
