package com.gartenix.business.query;

/**
 * UserLogin 的 q：name（手机号）和 password（编码后的密码）。
 */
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
