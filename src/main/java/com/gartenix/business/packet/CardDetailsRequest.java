package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.packet.Request;

/**
 * 查名片：action 1 + id = 名片 id；action 2 + id = 用户 id（其主名片）；
 * 都不设 = 当前用户的主名片；uuid/major/minor = 按 iBeacon 查。
 */
public class CardDetailsRequest extends Request {

	@JSONField(name = "q")
	private SubmitRequestQuery query = new SubmitRequestQuery();

	@Override
	public SubmitRequestQuery getQuery() {
		return query;
	}
}
