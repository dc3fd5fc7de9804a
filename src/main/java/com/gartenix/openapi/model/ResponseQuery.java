/*
 * Carries a reply's status code and description; only getters are exposed.
 */
package com.gartenix.openapi.model;

/** status 0 = success. */
public class ResponseQuery {

	private int status;
	private String desc;

	public int getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}
}
