package com.gartenix.business.query;

import com.gartenix.openapi.model.SubmitRequestQuery;

/**
 * CompanySwitch 的 q：action（1 审核员工，2 隐藏名片）、open、companyId 和 cardId。
 */
public class CompanySwitchRequestQuery extends SubmitRequestQuery {

	private Long companyId;
	private Long cardId;

	public void setCompanyId(long companyId) {
		this.companyId = Long.valueOf(companyId);
	}

	public void setCardId(long cardId) {
		this.cardId = Long.valueOf(cardId);
	}
}
