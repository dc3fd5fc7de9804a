package com.gartenix.business.query;

import com.gartenix.openapi.model.SubmitRequestQuery;

/** q of UserBindMobile: new mobile and verified smscodeId. */
public class UserBindMobileRequestQuery extends SubmitRequestQuery {

	private Integer smscodeId;

	public void setSmscodeId(int smscodeId) {
		this.smscodeId = Integer.valueOf(smscodeId);
	}
}
