package com.gartenix.openapi.model;

/**
 * 列表请求的分页与排序：page（从 1 起）、limit、orderType 和条件 where。未设置的不发送，由服务器取默认。
 */
public class Table {

	private Integer page;
	private Integer limit;
	private Integer orderType;
	private Where where;

	public void setPage(int page) {
		this.page = Integer.valueOf(page);
	}

	public void setLimit(int limit) {
		this.limit = Integer.valueOf(limit);
	}

	public void setOrderType(int orderType) {
		this.orderType = Integer.valueOf(orderType);
	}

	public void setWhere(Where where) {
		this.where = where;
	}
}
