package com.gartenix.business.query;

import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.model.Table;

/**
 * 列表请求的 q：action、id 和分页 table（一开始就不是 null）。
 */
public class ListRequestQuery extends RequestQuery {

	private Table table = new Table();

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}
}
