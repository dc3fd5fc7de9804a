package com.gartenix.openapi.model;

/** total is the count before paging. */
public class ListResponseQuery extends ResponseQuery {

	private int total;

	public int getTotal() {
		return total;
	}
}
