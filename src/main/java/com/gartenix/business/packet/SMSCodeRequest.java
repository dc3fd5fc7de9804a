package com.gartenix.business.packet;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.packet.Request;

/** action 1 send, 2 verify (where.code); type 1 register, 2 SMS login, 3 change mobile, 4 withdraw, 6 reset password, 7 unbind device. */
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
