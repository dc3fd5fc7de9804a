/*
 * Checks start-up with a saved login and the app's handling of an unknown session. A saved session
 * with the guide flag set sends WelcomeActivity straight to the tabs, whose radio buttons must
 * switch TabHost pages. A request sent with a stale session must be renewed and resent. The
 * unauthenticated reply that follows must take the app back to MainActivity.
 */
package com.gartenix.shakecard.ui;

import android.app.Application;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.shakecard.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiRequestManager;
import unnamed.DefaultCallback;
import unnamed.DisplayUtils;
import unnamed.PreferenceUtil;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A user who registered and filled in a card, logged in on a session. */
	private String loggedInSession(String mobile) throws Exception {
		// The password is encoded before registering, as the app would send it. The card submitted
		// afterwards gives the account a card before any screen opens.
		String s = registerUser(mobile, DisplayUtils.encodePassword("abc12345"));
		api("CardSubmit", s, new JSONObject().put("action", 1).put("type", 1).put("card", new JSONObject().put("name", "张三")));
		return s;
	}

	@Test
	public void savedLoginStartsInTheMainTabsAndTabsSwitch() throws Exception {
		// Skips the guide so WelcomeActivity goes on to choose between the tabs and MainActivity;
		// the session is saved under the key sessonId as the app spells it.
		PreferenceUtil.putBoolean(app, "isGuideShown", true);
		PreferenceUtil.putString(app, "sessonId", loggedInSession("13900000021"));
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AllTabActivity tabs = next(AllTabActivity.class);

		TabHost tabHost = AllTabActivity.getTabHost(tabs);
		((RadioButton) tabs.findViewById(R.id.rb_contact)).setChecked(true);
		// rb_contact maps to tab index 1, and rb_mine further down maps to index 3.
		assertEquals(1, tabHost.getCurrentTab());
		// one page at a time
		assertEquals(android.view.View.GONE, tabs.findViewById(R.id.tab_home).getVisibility());
		assertEquals(android.view.View.VISIBLE, tabs.findViewById(R.id.tab_contact).getVisibility());
		((RadioButton) tabs.findViewById(R.id.rb_mine)).setChecked(true);
		assertEquals(3, tabHost.getCurrentTab());
	}

	@Test
	public void unknownSessionIsRenewedAndTheRequestResentAndExpiredLoginReturnsToMainActivity() throws Exception {
		// A one-element array lets the anonymous callback pass the reply back to the test.
		final String[] reply = new String[1];
		SessionHolder.sessionId = "stale";
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		ApiRequestManager manager = new ApiRequestManager(screen);
		manager.setBaseUrl("http://api.site.example/v7/api");
		manager.send(new CardDetailsRequest(), new DefaultCallback(screen) {
			@Override
			public void onSuccess(String response, int requestIndex) {
				reply[0] = response;
			}
		}, 1);
		// the resent request reaches the server with the new session, which has no login: 1100,
		// and the app returns to its start
		assertEquals(MainActivity.class.getName(), waitForStarted(3000).getComponent().getClassName());
		// Renewal must have replaced the stale id before the request was resent.
		assertNotEquals("stale", SessionHolder.sessionId);
		assertEquals(1100, new JSONObject(reply[0]).getJSONObject("q").getInt("status"));
	}
}
