/*
 * Response q holding one Group, read through getGroup, which is null until filled.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Group;
import com.gartenix.openapi.model.ResponseQuery;

public class SettingResponseQuery extends ResponseQuery {
	private Group group;

	public Group getGroup() {
		return group;
	}
}
