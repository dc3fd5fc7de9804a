/*
 * Checks both login modes of LoginActivity02 against a freshly registered user. Each test first
 * enters a wrong credential: no activity may start within 2000 ms, and an error toast must show.
 * It then enters the right one on the same screen and expects AllTabActivity to start.
 */
package com.gartenix.shakecard.ui;

import com.gartenix.shakecard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DisplayUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	@Test
	public void passwordLoginRefusesAWrongPasswordAndOpensTheMainTabs() throws Exception {
		// The user is registered with the encoded password, while the screen gets the plain text;
		// the test expects the correct plain text to log in.
		registerUser("13900000001", DisplayUtils.encodePassword("abc12345"));
		LoginActivity02 login = Robolectric.buildActivity(LoginActivity02.class).setup().get();
		type(login, R.id.login02_phone_edit, "13900000001");
		type(login, R.id.login02_password_edit, "wrong999");
		click(login, R.id.login02_login_btn);
		// A null from waitForStarted means no activity was started within 2000 ms.
		assertNull(waitForStarted(2000));
		assertEquals("用户名或密码错误", toast());

		type(login, R.id.login02_password_edit, "abc12345");
		click(login, R.id.login02_login_btn);
		next(AllTabActivity.class);
	}

	@Test
	public void smsLoginRefusesAWrongCodeAndOpensTheMainTabs() throws Exception {
		registerUser("13900000002", DisplayUtils.encodePassword("abc12345"));
		LoginActivity02 login = Robolectric.buildActivity(LoginActivity02.class).setup().get();
		// Switches to SMS mode before typing, so the code field and the send-code button are the
		// ones in use.
		click(login, R.id.btn_loginmode_switch);
		type(login, R.id.login02_phone_edit, "13900000002");
		click(login, R.id.login02_sendcode_btn);
		settle(1000);
		// Reads the code the test server last sent to this mobile.
		String code = server.lastSmsCode("13900000002");
		// The wrong code is whichever of two values differs from the real one: "222222" if the
		// code is "111111", otherwise "111111". It can never match by chance.
		type(login, R.id.login02_code_edit, code.equals("111111") ? "222222" : "111111");
		click(login, R.id.login02_login_btn);
		assertNull(waitForStarted(2000));
		assertEquals("验证码错误", toast());

		type(login, R.id.login02_code_edit, code);
		click(login, R.id.login02_login_btn);
		next(AllTabActivity.class);
	}
}
