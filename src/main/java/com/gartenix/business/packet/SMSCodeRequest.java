package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.packet.Request;

/**
 * 短信验证码：action 1 发送，2 校验（where.code）；mobile；
 * type 1 注册，2 短信登录，3 换绑手机，4 提现，6 找回密码，7 解绑设备。
 */
public class SMSCodeRequest extends Request {

	@JSONField(name = "q")
	private SubmitRequestQuery query = new SubmitRequestQuery();

	@Override
	public SubmitRequestQuery getQuery() {
		return query;
	}

	public void setQuery(SubmitRequestQuery query) {
		this.query = query;
	}
}
