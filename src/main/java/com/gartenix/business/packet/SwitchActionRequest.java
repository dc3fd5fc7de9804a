package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.packet.SubmitRequest;

/**
 * 开关动作：action 1 点赞，id = 动态 id，open 1 赞 / 2 取消赞。
 */
public class SwitchActionRequest extends SubmitRequest {

	@JSONField(name = "q")
	private SubmitRequestQuery query = new SubmitRequestQuery();

	@Override
	public SubmitRequestQuery getQuery() {
		return query;
	}
}
