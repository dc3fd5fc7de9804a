package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in, points the app at it, and drives screens the way a user does. */
public abstract class AppTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws IllegalAccessException {
		// a fresh install: no session or login left from an earlier test in this process
		clearChatService();
		SessionHolder.sessionId = null;
		AppConstants.currentCard = null;
		AppConstants.currentUser = null;
		server = BackendServer.start(0);
		System.setProperty("shakecard.server", "http://127.0.0.1:" + server.port());
	}

	/** The chat service starts empty, as the backend does: user ids repeat from one test to the next. */
	private static void clearChatService() throws IllegalAccessException {
		for (Object service : new Object[] {com.easemob.chat.EMChatManager.getInstance(), com.easemob.chat.EMContactManager.getInstance()}) {
			for (java.lang.reflect.Field field : service.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				Object value = field.get(service);
				if (value instanceof java.util.Map) {
					((java.util.Map<?, ?>) value).clear();
				} else if (value instanceof java.util.Collection) {
					((java.util.Collection<?>) value).clear();
				} else if (field.getName().equals("listener") || field.getName().equals("currentUser")) {
					field.set(service, null);
				}
			}
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper in real time until an activity is started, and returns its intent. */
	protected Intent waitForStarted(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	/** Waits for the next screen, checks it is the expected one and opens it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Class<T> expected) throws Exception {
		Intent intent = waitForStarted(8000);
		assertNotNull("no screen opened, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs the main looper in real time until the condition holds (or the time is up). */
	protected void settleUntil(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			settle(50);
		}
	}

	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** One request straight to the backend, as the app's wire format has it. */
	protected JSONObject api(String n, String session, JSONObject q) throws Exception {
		JSONObject env = new JSONObject().put("n", n).put("s", session).put("q", q);
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/v7/api").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("json=" + URLEncoder.encode(env.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	/** Registers a user on the backend (SMS code, then password), as the register screens do; returns its session. */
	protected String registerUser(String mobile, String password) throws Exception {
		String s = api("Session", "", new JSONObject()).getString("s");
		api("SMSCode", s, new JSONObject().put("action", 1).put("type", 1).put("mobile", mobile));
		api("SMSCode", s, new JSONObject().put("action", 2).put("type", 1).put("mobile", mobile)
				.put("where", new JSONObject().put("code", Integer.parseInt(server.lastSmsCode(mobile)))));
		api("UserResetPassword", s, new JSONObject().put("action", 2).put("mobile", mobile).put("password", password));
		return s;
	}

	/** Logs the app in as this user (backend session and chat) and opens a tab. */
	protected AllTabActivity logIn(String[] user, int tab) throws Exception {
		com.easemob.chat.EMChatManager.getInstance().logout();
		com.easemob.chat.EMChatManager.getInstance().login(user[1], SessionHolder.getChatPassword(user[1]), null);
		SessionHolder.sessionId = user[0];
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) tabs.findViewById(tab)).setChecked(true);
		settle(1500);
		return tabs;
	}

	/** A registered user with a main card and a chat account: {session, user id, card id}. */
	protected String[] user(String mobile, String name) throws Exception {
		String s = registerUser(mobile, unnamed.DisplayUtils.encodePassword("abc12345"));
		JSONObject card = api("CardSubmit", s, new JSONObject().put("action", 1).put("type", 1).put("card", new JSONObject().put("name", name)))
				.getJSONObject("q").getJSONObject("card");
		try {
			com.easemob.chat.EMChatManager.getInstance().createAccountOnServer(card.getString("userId"), SessionHolder.getChatPassword(card.getString("userId")));
		} catch (com.easemob.exceptions.EaseMobException e) {
			throw new IllegalStateException(e);
		}
		return new String[] {s, card.getString("userId"), card.getString("id")};
	}
}
