/*
 * Response packet for settings; q is a SettingResponseQuery whose group field holds the group info
 * that comes back.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.SettingResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class SettingResponse extends Response {
	@JSONField(name = "q")
	private SettingResponseQuery query = new SettingResponseQuery();

	@Override
	public SettingResponseQuery getQuery() {
		return query;
	}
}
