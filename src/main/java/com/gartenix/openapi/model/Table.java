package com.gartenix.openapi.model;

/** Paging and sorting; page starts at 1; unset fields are not sent. */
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
