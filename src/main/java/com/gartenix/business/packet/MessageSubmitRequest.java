package com.gartenix.business.packet;

import com.gartenix.business.query.MessageRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.EntityRequest;

/**
 * 发表人脉圈动态，q.entity 为动态。
 */
public class MessageSubmitRequest extends EntityRequest {

	@JSONField(name = "q")
	private MessageRequestQuery query = new MessageRequestQuery();

	@Override
	public MessageRequestQuery getQuery() {
		return query;
	}
}
