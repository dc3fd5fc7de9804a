package com.gartenix.openapi.model;

/**
 * 提交/开关类请求的 q：open（1 开 2 关）、type、mobile、content 和查询条件 where。
 */
public class SubmitRequestQuery extends RequestQuery {

	private Integer open;
	private Integer type;
	private String mobile;
	private String content;
	private Where where;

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
