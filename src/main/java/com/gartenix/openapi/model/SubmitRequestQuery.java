/*
 * Query for submit or switch requests whose optional fields stay null until a setter runs.
 */
package com.gartenix.openapi.model;

/** q of submit/switch requests; open 1 on, 2 off. */
public class SubmitRequestQuery extends RequestQuery {

	/**
	 * Open and type are boxed so that an unset value can be told apart from 0.
	 */
	private Integer open;
	private Integer type;
	private String mobile;
	private String content;
	private Where where;

	/**
	 * Each setter boxes the primitive, so once a field is set it cannot be put back to null.
	 */
	public void setOpen(int open) {
		this.open = Integer.valueOf(open);
	}

	public void setType(int type) {
		this.type = Integer.valueOf(type);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setWhere(Where where) {
		this.where = where;
	}
}
