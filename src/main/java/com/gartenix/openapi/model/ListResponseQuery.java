package com.gartenix.openapi.model;

/**
 * 列表应答的 q：另有 total（分页前的总数）。
 */
public class ListResponseQuery extends ResponseQuery {

	private int total;

	public int getTotal() {
		return total;
	}
}
