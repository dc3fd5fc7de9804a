package com.gartenix.business.query;

/** name is the mobile, password is encoded. */
public class UserLoginRequestQuery {

	private String name;
	private String password;

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
