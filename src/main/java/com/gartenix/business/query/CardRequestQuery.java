package com.gartenix.business.query;

import com.gartenix.business.model.Card;
import com.gartenix.openapi.model.RequestQuery;

/**
 * CardSubmit 的 q：action（1 新建/修改，3 样式/背景）、type（1 自己的名片，2 收藏的名片）和 card。
 */
public class CardRequestQuery extends RequestQuery {

	private Integer type;
	private Card card;

	public void setType(int type) {
		this.type = Integer.valueOf(type);
	}

	public void setCard(Card card) {
		this.card = card;
	}
}
