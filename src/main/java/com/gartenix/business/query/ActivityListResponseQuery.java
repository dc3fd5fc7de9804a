/*
 * Paged response q that lists Activity entries alongside the total inherited from
 * ListResponseQuery; activitys stays null until a response fills it.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Activity;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

/** "activitys" is the server's spelling. */
public class ActivityListResponseQuery extends ListResponseQuery {

	private ArrayList<Activity> activitys;

	public ArrayList<Activity> getActivitys() {
		return activitys;
	}
}
