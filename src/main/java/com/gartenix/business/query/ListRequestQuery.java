package com.gartenix.business.query;

import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.model.Table;

/** q of list requests; table is never null. */
public class ListRequestQuery extends RequestQuery {

	private Table table = new Table();

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}
}
