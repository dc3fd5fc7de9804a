/*
 * Response q holding one Activity, read through getActivity; the field stays null until a response
 * fills it.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Activity;
import com.gartenix.openapi.model.ResponseQuery;

public class ActivityDetailsResponseQuery extends ResponseQuery {

	private Activity activity;

	public Activity getActivity() {
		return activity;
	}
}
