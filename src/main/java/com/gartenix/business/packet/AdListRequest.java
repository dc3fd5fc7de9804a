package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.packet.Request;

/**
 * 广告列表：q.id 为地区 id；timestampLatest 为上次应答的时间戳。不需要会话。
 */
public class AdListRequest extends Request {
	private String timestampLatest;
	@JSONField(name = "q")
	private RequestQuery query = new RequestQuery();

	public void setTimestampLatest(String timestampLatest) {
		this.timestampLatest = timestampLatest;
	}

	@Override
	public RequestQuery getQuery() {
		return query;
	}
}
