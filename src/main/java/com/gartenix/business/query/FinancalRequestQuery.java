package com.gartenix.business.query;

import com.gartenix.business.model.Financial;
import com.gartenix.openapi.model.RequestQuery;

/**
 * FinancialSubmit 的 q：action（3 提现）和 entity（金额、银行、卡号、开户人）。
 */
public class FinancalRequestQuery extends RequestQuery {

	private Financial entity;

	public void setEntity(Financial entity) {
		this.entity = entity;
	}
}
