package com.gartenix.openapi.packet;

import android.content.Context;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SessionRequestQuery;

import unnamed.PreferenceUtil;

/** Requests a session (n = "Session"); q has device type and push token if any. */
public class SessionRequest extends Request {

	@JSONField(name = "q")
	private SessionRequestQuery query = new SessionRequestQuery();

	public SessionRequest(Context context) {
		if (context != null) {
			String token = PreferenceUtil.getString(context, "deviceToken");
			if (token != null && token.length() > 0) {
				query.setDeviceToken(token);
			}
		}
	}

	@Override
	public SessionRequestQuery getQuery() {
		return query;
	}
}
