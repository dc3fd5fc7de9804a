package com.gartenix.business.query;

import com.gartenix.business.model.Card;
import com.gartenix.openapi.model.ResponseQuery;

/**
 * CardRecognition 应答的 q：card（识别结果）。
 */
public class CardRecognitionQuery extends ResponseQuery {

	private Card card;

	public Card getCard() {
		return card;
	}
}
