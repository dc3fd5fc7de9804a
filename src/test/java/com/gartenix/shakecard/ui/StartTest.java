/*
 * Checks that WelcomeActivity leads to GuideActivity on a first run, and to MainActivity with a
 * stored session once the guide has been seen and a device token exists.
 */
package com.gartenix.shakecard.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceUtil;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void firstRunShowsGuide() throws Exception {
		// No preferences are set, so the start counts as a first run.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		next(GuideActivity.class);
	}

	@Test
	public void startGetsSessionAndReachesMainActivity() throws Exception {
		// not the first run, and push registered earlier: the start asks for a session
		PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isGuideShown", true);
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "deviceToken", "token1");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		next(MainActivity.class);
		// "sessonId" is the key as the app spells it; a non-empty value shows the session request
		// succeeded.
		assertFalse(PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "sessonId").isEmpty());
	}
}
