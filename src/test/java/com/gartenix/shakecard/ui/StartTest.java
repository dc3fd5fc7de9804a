package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start(0);
		System.setProperty("shakecard.server", "http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper for real time, so that replies and the splash delay come in. */
	private Intent waitForStartedActivity(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void firstRunShowsGuide() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = waitForStartedActivity(5000);
		assertNotNull(next);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void startGetsSessionAndReachesMainActivity() throws Exception {
		// not the first run, and push registered earlier: the start asks for a session
		PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isGuideShown", true);
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "deviceToken", "token1");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = waitForStartedActivity(5000);
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "sessonId").isEmpty());
	}
}
