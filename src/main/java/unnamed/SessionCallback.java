/*
 * Handles the response to the session request that ApiClient sends while requests are queued. On
 * success with an index other than -1, it stores the returned session id in SessionHolder and in
 * preferences. It then asks its ApiClient to replay the queued requests.
 */
package unnamed;

import android.content.Context;

import com.gartenix.openapi.packet.SessionResponse;

class SessionCallback extends ResponseHandler {
	final ApiClient apiClient;

	SessionCallback(ApiClient apiClient, Context paramContext) {
		super(paramContext);
		this.apiClient = apiClient;
	}

	@Override
	public void onSuccess(String json, int index) {
		super.onSuccess(json, index);
		// Index -1 returns before anything is parsed or stored, leaving only the base onSuccess,
		// which does nothing.
		if (index == -1)
			return;
		try {
			SessionResponse response = JsonUtil.fromJson(json,
					SessionResponse.class);
			SessionHolder.sessionId = response.getSession();
			PreferenceUtil.putString(context, "sessonId",
					response.getSession());
			// resendPending reads SessionHolder.sessionId, so this call must follow the assignment
			// above; an empty id makes it return without sending.
			this.apiClient.resendPending();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
