/*
 * Drives the registration, avatar and forgotten-password flows through the real screens under
 * Robolectric, then checks the outcome through the local server's API instead of the UI. Each step
 * types into views, clicks, waits with settle so server replies can arrive, and takes the
 * following screen from next(). The SMS code is read back from the server's record of sent codes.
 * Success is judged by a fresh API login, whose status must be 0 for the password just set.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.gartenix.shakecard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.DisplayUtils;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

	/**
	 * Logs in on a brand-new session, so the check does not depend on the app's own session. The
	 * password is encoded the way the app sends it. The returned q.status is 0 for the current
	 * password and 1 for a replaced one in these tests.
	 */
	private int login(String mobile, String password) throws Exception {
		String s = api("Session", "", new JSONObject()).getString("s");
		return api("UserLogin", s, new JSONObject().put("name", mobile).put("password", DisplayUtils.encodePassword(password)))
				.getJSONObject("q").getInt("status");
	}

	private void enterSmsCode(RegisterActivity02 register, String mobile) throws Exception {
		type(register, R.id.et_mobile, mobile);
		click(register, R.id.btn_submit);
		// Waits for the code request to reach the server; before that, lastSmsCode could not hold
		// the code sent to this number.
		settle(1000);
		type(register, R.id.et_code, server.lastSmsCode(mobile));
		click(register, R.id.btn_submit02);
	}

	private void setPassword(String password) throws Exception {
		PasswordActivity passwordPage = next(PasswordActivity.class);
		// The same password goes into both fields so the confirmation check passes.
		type(passwordPage, R.id.et_password, password);
		type(passwordPage, R.id.et_password_confirm, password);
		click(passwordPage, R.id.btn_password_submit);
	}

	@Test
	public void registerSetsAPasswordAndCompletesTheProfile() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.activity_main_qq_layout);
		enterSmsCode(next(RegisterActivity02.class), "13900000011");
		setPassword("abc12345");

		// Choosing to type the profile by hand opens the first CompleteDataActivity page.
		click(next(SelectCompleteDataActivity.class), R.id.tv_ac_select_inp_name);
		CompleteDataActivity complete = next(CompleteDataActivity.class);
		type(complete, R.id.nameEdit, "张三");
		click(complete, R.id.nextButton);
		// Pressing next starts a new CompleteDataActivity for the second page, so the reference
		// must be replaced before the company is typed.
		complete = next(CompleteDataActivity.class);
		type(complete, R.id.companyInput, "星辰科技");
		type(complete, R.id.jobInput, "经理");
		click(complete, R.id.submitButton);
		next(AllTabActivity.class);

		assertEquals(0, login("13900000011", "abc12345"));
	}

	@Test
	public void avatarIsPickedCroppedAndUploadedWithTheCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String session = registerUser("13900000013", DisplayUtils.encodePassword("abc12345"));
		// The screen is built directly, skipping login, so the session from registerUser is put
		// where the app reads it.
		SessionHolder.sessionId = session;
		CompleteDataActivity complete = Robolectric.buildActivity(CompleteDataActivity.class).setup().get();
		// Tapping the avatar opens a chooser dialog whose negative button leads to an ACTION_PICK
		// request, as the assertion below checks.
		click(complete, R.id.avatarView);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle(200);
		Intent pick = shadowOf(complete).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(complete).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(complete).getNextStartedActivity();
		Uri output = crop.getParcelableExtra("output");
		// No cropper runs here, so the test does its work by writing the picked image to the
		// output URI the app passed. The result then carries no data, and the app must read that
		// file itself.
		Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(complete).receiveResult(crop, Activity.RESULT_OK, null);
		settle(1500);
		type(complete, R.id.nameEdit, "张三");
		click(complete, R.id.nextButton);
		complete = next(CompleteDataActivity.class);
		type(complete, R.id.companyInput, "星辰科技");
		click(complete, R.id.submitButton);
		next(AllTabActivity.class);

		String path = api("CardDetails", session, new JSONObject()).getJSONObject("q").getJSONObject("card")
				.getJSONObject("image").getString("path");
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/uploadfiles/" + path).openConnection();
		// The picked file was a PNG, yet the stored avatar must be served as JPEG.
		assertEquals("image/jpeg", conn.getContentType());
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		user("13900000012", "王五"); // registered, with a chat account as the app makes it
		LoginActivity02 login = Robolectric.buildActivity(LoginActivity02.class).setup().get();
		click(login, R.id.login02_forgot_password_text);
		enterSmsCode(next(RegisterActivity02.class), "13900000012");
		setPassword("new12345");
		// After a reset the app returns to the login screen rather than opening the tabs.
		next(LoginActivity02.class);

		assertEquals(0, login("13900000012", "new12345"));
		assertEquals(1, login("13900000012", "abc12345"));
	}
}
