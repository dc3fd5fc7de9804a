package com.gartenix.business.query;

import com.gartenix.business.model.Group;
import com.gartenix.openapi.model.ResponseQuery;

/**
 * Setting 应答的 q：group（官方 QQ 群）。
 */
public class SettingResponseQuery extends ResponseQuery {
	private Group group;

	public Group getGroup() {
		return group;
	}
}
