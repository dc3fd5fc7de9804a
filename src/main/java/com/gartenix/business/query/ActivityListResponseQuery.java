package com.gartenix.business.query;

import com.gartenix.business.model.Activity;
import com.gartenix.openapi.model.ListResponseQuery;

import java.util.ArrayList;

/**
 * ActivityList 应答的 q：activitys（原文拼写）和 total。
 */
public class ActivityListResponseQuery extends ListResponseQuery {

	private ArrayList<Activity> activitys;

	public ArrayList<Activity> getActivitys() {
		return activitys;
	}
}
