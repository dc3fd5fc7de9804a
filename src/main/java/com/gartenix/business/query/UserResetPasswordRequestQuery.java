/*
 * Request q that adds a password string, set by setPassword, to the SubmitRequestQuery fields.
 */
package com.gartenix.business.query;

import com.gartenix.openapi.model.SubmitRequestQuery;

public class UserResetPasswordRequestQuery extends SubmitRequestQuery {

	private String password;

	public void setPassword(String password) {
		this.password = password;
	}
}
