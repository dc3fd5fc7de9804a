/*
 * Request packet whose q payload, a MessageRequestQuery made at construction, is filled by callers
 * through getQuery().setEntity with the post to publish.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.MessageRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.EntityRequest;

/** Publishes a circle post (q.entity). */
public class MessageSubmitRequest extends EntityRequest {

	@JSONField(name = "q")
	private MessageRequestQuery query = new MessageRequestQuery();

	@Override
	public MessageRequestQuery getQuery() {
		return query;
	}
}
