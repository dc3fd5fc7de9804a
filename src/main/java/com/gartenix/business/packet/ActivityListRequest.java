package com.gartenix.business.packet;

import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Request;

/**
 * 活动列表：table.where 里的 companyId、searchKey 或 address.regionId + categoryId。
 */
public class ActivityListRequest extends Request {

	@JSONField(name = "q")
	private ListRequestQuery query = new ListRequestQuery();

	@Override
	public ListRequestQuery getQuery() {
		return query;
	}
}
