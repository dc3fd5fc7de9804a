package com.gartenix.business.packet;

import com.gartenix.business.query.CompanySwitchRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 公司员工开关：action 1 审核（open 1 通过 2 拒绝），2 隐藏名片；companyId、cardId。
 */
public class CompanySwitchRequest extends Request {

	@JSONField(name = "q")
	private CompanySwitchRequestQuery query = new CompanySwitchRequestQuery();

	@Override
	public CompanySwitchRequestQuery getQuery() {
		return query;
	}
}
