package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.packet.Request;

/**
 * 删除：action 1 人脉圈消息，2 评论，3 清空摇一摇历史（不带 id），4 名片，5 公司，6 留言；id 为要删的对象。
 */
public class DeleteActionRequest extends Request {

	@JSONField(name = "q")
	private SubmitRequestQuery query = new SubmitRequestQuery();

	@Override
	public SubmitRequestQuery getQuery() {
		return query;
	}
}
