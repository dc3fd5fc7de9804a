package com.gartenix.business.query;

import com.gartenix.openapi.model.SubmitRequestQuery;

/**
 * UserResetPassword 的 q：action、mobile 和 password。
 */
public class UserResetPasswordRequestQuery extends SubmitRequestQuery {

	private String password;

	public void setPassword(String password) {
		this.password = password;
	}
}
