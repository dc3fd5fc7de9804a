/*
 * Request q that adds company and card ids to SubmitRequestQuery; the setters box the long values,
 * so any id never set stays null.
 */
package com.gartenix.business.query;

import com.gartenix.openapi.model.SubmitRequestQuery;

/** action 1 review staff, 2 hide card. */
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
