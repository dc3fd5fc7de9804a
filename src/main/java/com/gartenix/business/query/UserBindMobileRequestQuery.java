package com.gartenix.business.query;

import com.gartenix.openapi.model.SubmitRequestQuery;

/**
 * UserBindMobile 的 q：新的 mobile 和校验过的短信验证码 id（smscodeId）。
 */
public class UserBindMobileRequestQuery extends SubmitRequestQuery {

	private Integer smscodeId;

	public void setSmscodeId(int smscodeId) {
		this.smscodeId = Integer.valueOf(smscodeId);
	}
}
