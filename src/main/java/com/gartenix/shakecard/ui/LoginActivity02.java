/*
 * Runs phone-number login, by password or by SMS code, and then signs into the EMChat chat service
 * with the user id the server returns. Creation first wipes the previous session: chat logout,
 * stored Card rows and the saved login state. It also registers a receiver that closes the screen
 * on the login broadcast, then binds views in password mode. Clicks validate input and send
 * requests through asyncApiClient with the shared responseListener, each tagged with an action
 * number (1 send code, 2 SMS login, 5 password login). The static methods that take an activity
 * expose private fields and handlers to other classes, such as the callbacks built with this
 * activity.
 */
package com.gartenix.shakecard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.SMSCodeRequest;
import com.gartenix.business.packet.SMSCodeResponse;
import com.gartenix.business.packet.UserLoginRequest;
import com.gartenix.business.packet.UserLoginResponse;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.ClearEditText;
import com.easemob.chat.EMChatManager;

import java.io.UnsupportedEncodingException;

import unnamed.DbHelper;
import unnamed.QueryAction;
import unnamed.RequestCallback;
import unnamed.DisplayUtils;
import unnamed.JsonParser;
import unnamed.SessionHolder;
import unnamed.LoginMode;
import unnamed.BaseActivity;
import unnamed.LoginHandlerCallback;
import unnamed.LoginRequestCallback;
import unnamed.LoginRegisterCallback;
import unnamed.ActionResultHandler;
import unnamed.KeyboardUtils;
import unnamed.ToastUtil;

public class LoginActivity02 extends BaseActivity {

	/**
	 * Starts as NULL so the first toggleLoginMode call in bindViews falls to its default branch
	 * and opens in PASSWORD mode.
	 */
	private LoginMode loginMode = LoginMode.NULL;
	/**
	 * Filled from the response id in either login path; the chat username is its decimal string.
	 */
	private int userId;
	/**
	 * Built while the activity is constructed, so it binds to that thread's looper;
	 * LoginHandlerCallback processes its messages.
	 */
	private Handler handler = new Handler(new LoginHandlerCallback(this));
	/**
	 * One listener serves every request kind; the action number sent with each request is what
	 * tells them apart.
	 */
	RequestCallback responseListener = new LoginRequestCallback(this,this);
	private ClearEditText phoneEdit;
	private ClearEditText codeEdit;
	private ClearEditText passwordEdit;
	private LinearLayout codeLayout;
	private Button sendCodeButton;
	private Button switchModeButton;
	private TextView countdownLabel;
	private TextView countdownText;
	private TextView forgotPasswordText;
	private SmsCountDownTimer smsCountDownTimer;
	private LoginReceiver loginReceiver;

	public static ClearEditText getPhoneEdit(LoginActivity02 activity) {
		return activity.phoneEdit;
	}

	public static ClearEditText getPasswordEdit(LoginActivity02 activity) {
		return activity.passwordEdit;
	}

	public static Button getSendCodeButton(LoginActivity02 activity) {
		return activity.sendCodeButton;
	}

	public static int getUserId(LoginActivity02 activity) {
		return activity.userId;
	}

	public static Handler getHandler(LoginActivity02 activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login02);
		// Runs before bindViews and does not touch views, so it can wipe state first on every
		// creation.
		resetSession();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later ticks from writing to views of a destroyed activity.
		if (smsCountDownTimer != null) {
			smsCountDownTimer.cancel();
		}
		// The receiver was registered in resetSession and must be unregistered here so it does not
		// outlive the activity.
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
	}

	public void resetSession() {
		this.apiClient.request(new ActionResultHandler(this), 0);
		// 注册接收广播
		loginReceiver = new LoginReceiver();
		// A broadcast with this action finishes this screen; see LoginReceiver.
		registerReceiver(loginReceiver, new IntentFilter("com.gartenix.shakecard.login"));
		DisplayUtils.clearLoginState(this);
		// Logout errors are swallowed so a chat-service failure does not stop the rest of the
		// reset.
		try {
			EMChatManager.getInstance().logout();
		} catch (Exception e) {
		}
		// Removes every locally stored Card record for the previous user.
		DbHelper.getInstance(this).deleteAll(Card.class);
		DisplayUtils.savePreference(this, "isFirstApp", false);
	}

	private void bindViews() {
		phoneEdit = (ClearEditText) findViewById(R.id.login02_phone_edit);
		codeEdit = (ClearEditText) findViewById(R.id.login02_code_edit);
		codeLayout = (LinearLayout) findViewById(R.id.login02_code_layout);
		passwordEdit = (ClearEditText) findViewById(R.id.login02_password_edit);
		sendCodeButton = (Button) findViewById(R.id.login02_sendcode_btn);
		switchModeButton = (Button) findViewById(R.id.btn_loginmode_switch);
		countdownLabel = (TextView) findViewById(R.id.login02_countdown_label);
		countdownText = (TextView) findViewById(R.id.login02_countdown_text);
		forgotPasswordText = (TextView) findViewById(R.id.login02_forgot_password_text);
		// Pre-fills the phone field with the last saved user, if any.
		String lastUser = DisplayUtils.getPreference(this, "lastUser");
		if (!TextUtils.isEmpty(lastUser)) {
			phoneEdit.setText(lastUser);
		}
		// Runs for 60000 ms with 1000 ms ticks, which matches the "60" the display starts from.
		smsCountDownTimer = new SmsCountDownTimer(60000, 1000);
		LinearLayout layout = (LinearLayout) findViewById(R.id.my_title_content);
		layout.setBackgroundResource(R.color.green_bg);
		toggleLoginMode();
	}

	/**
	 * Swaps SMSCODE and PASSWORD; any other mode, including the initial NULL, goes to PASSWORD.
	 */
	private void toggleLoginMode() {
		switch (loginMode) {
		case SMSCODE:
			setLoginMode(LoginMode.PASSWORD);
			break;
		case PASSWORD:
			setLoginMode(LoginMode.SMSCODE);
			break;
		default:
			setLoginMode(LoginMode.PASSWORD);
			break;
		}
	}

	/**
	 * Only SMSCODE and PASSWORD change anything; other modes leave the field and views as they
	 * were. Each branch clears the field it hides so stale input cannot be sent.
	 */
	private void setLoginMode(LoginMode loginMode) {
		switch (loginMode) {
		case SMSCODE:
			this.loginMode = loginMode;
			switchModeButton.setText(R.string.password_login);
			passwordEdit.setText(null);
			passwordEdit.setVisibility(View.GONE);
			codeLayout.setVisibility(View.VISIBLE);
			forgotPasswordText.setVisibility(View.GONE);
			break;
		case PASSWORD:
			this.loginMode = loginMode;
			switchModeButton.setText(R.string.sms_login);
			codeEdit.setText(null);
			codeLayout.setVisibility(View.GONE);
			passwordEdit.setVisibility(View.VISIBLE);
			forgotPasswordText.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		// Goes to MainActivity and finishes this screen so it does not stay on the back stack.
		case R.id.login02_registe_btn:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.login02_login_btn:
			if (validateInput()) {
				switch (loginMode) {
				case SMSCODE:
					// In SMS mode the login button submits the typed code as action 2.
					requestSmsCode(2);
					break;
				case PASSWORD:
					loginWithPassword();
					break;
				}
			}
			break;
		case R.id.login02_sendcode_btn:
			// Sending a code needs only a valid phone; focus moves to the code field for the
			// incoming code.
			if (validatePhone()) {
				codeEdit.requestFocus();
				requestSmsCode(1);
			}
			break;
		case R.id.btn_loginmode_switch:// 验证码、密码登录切换
			toggleLoginMode();
			break;
		case R.id.login02_forgot_password_text:// 忘记密码
			Bundle bundle = new Bundle();
			// Passes the numeric code of FIND_PASSWORD under "loginMode" for the registration
			// screen to read.
			bundle.putInt("loginMode", LoginMode.codeOf(LoginMode.FIND_PASSWORD));
			startPageWithBundle(this, RegisterActivity02.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the phone first, then the field for the current mode; each failing check breaks out
	 * with valid still false. Example: a 5-character password shows the length toast, while 6 to
	 * 12 characters pass. Modes other than SMSCODE and PASSWORD return false.
	 */
	private boolean validateInput() {
		boolean valid = false;
		if (validatePhone()) {
			switch (loginMode) {
			case SMSCODE:
				if (TextUtils.isEmpty(codeEdit.getText().toString())) {
					ToastUtil.show(getApplicationContext(), "请输入验证码");
					break;
				}
				valid = true;
				break;
			case PASSWORD:
				if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
					ToastUtil.show(getApplicationContext(), "请输入服务密码");
					break;
				}
				int length = passwordEdit.getText().toString().length();
				if (!(length >= 6 && length <= 12)) {
					ToastUtil.show(getApplicationContext(), "密码长度必须是6-12位");
					break;
				}
				valid = true;
				break;
			}
		}
		return valid;
	}

	/**
	 * The empty check uses the raw text, but the length check trims it, so " 12345678901 " passes
	 * as 11 characters. Only the length is checked, not whether the characters are digits.
	 */
	private boolean validatePhone() {
		boolean valid = false;
		if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			ToastUtil.show(getApplicationContext(), "请输入手机号");
			return valid;
		}
		if (phoneEdit.getText().toString().trim().length() != 11) {
			ToastUtil.show(getApplicationContext(), "手机长度必须是11位");
			return valid;
		}
		valid = true;
		return valid;
	}

	public static void startChatLogin(LoginActivity02 activity, String username, String password) {
		activity.loginChat(username, password);
	}

	/**
	 * Shows loading and hands the chat-login result to LoginRegisterCallback.
	 */
	private void loginChat(final String username, final String password) {
		showLoading();
		EMChatManager.getInstance().login(username, password, new LoginRegisterCallback(this));
	}

	private void loginWithPassword() {
		try {
			UserLoginRequest request = new UserLoginRequest();
			request.getQuery().setName(phoneEdit.getText().toString().trim());// 手机号
			// If encoding throws UnsupportedEncodingException, nothing is sent and no loading is
			// shown.
			request.getQuery().setPassword(DisplayUtils.encodePassword(passwordEdit.getText().toString()));// 服务密码
			this.asyncApiClient.send(request, this.responseListener, 5);
			showLoading();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void onLoginResponse(LoginActivity02 activity, String result) {
		activity.handleLoginResponse(result);
	}

	/**
	 * Status 0 means success: the id is cast to int and becomes the chat username, with the chat
	 * password taken from SessionHolder. Parse errors are only printed, so the user sees no
	 * message.
	 */
	private void handleLoginResponse(String result) {
		try {
			UserLoginResponse response = JsonParser.fromJson(result, UserLoginResponse.class);
			if (response.getQuery().getStatus() == 0) {
				userId = (int) response.getQuery().getId();
				loginChat(String.valueOf(userId), SessionHolder.getChatPassword(userId + ""));
			} else {
				ToastUtil.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Action 1 asks for a code and disables the send button to block repeat taps. Action 2 submits
	 * the typed code. Any other value returns without sending. Both actions set type 2 and the
	 * trimmed phone number.
	 */
	private void requestSmsCode(int action) {
		Where where;
		SMSCodeRequest request = new SMSCodeRequest();
		SubmitRequestQuery query = request.getQuery();
		switch (action) {
		case 1:
			query.setAction(QueryAction.ONE);
			sendCodeButton.setEnabled(false);
			break;
		case 2:// 请求验证码登录
			query.setAction(QueryAction.TWO);
			where =  new Where();
			where.setCode(Integer.parseInt(codeEdit.getText().toString().trim()));
			query.setWhere(where);
			break;
		default:
			return;
		}
		query.setType(2);
		query.setMobile(phoneEdit.getText().toString().trim());
		this.asyncApiClient.send(request, this.responseListener, action);
		showLoading();
	}

	public static void onSmsResponse(LoginActivity02 activity, String result, int action) {
		activity.handleSmsResponse(result, action);
	}

	/**
	 * On status 0, action 1 replaces the send button with a countdown that starts at "60" and
	 * starts the timer. Action 2 goes on to chat login, the same as a password login.
	 */
	private void handleSmsResponse(String result, int action) {
		try {
			SMSCodeResponse response = JsonParser.fromJson(result, SMSCodeResponse.class);
			if (response.getQuery().getStatus() == 0) {
				switch (action) {
				case 1:
					sendCodeButton.setVisibility(View.GONE);
					countdownLabel.setVisibility(View.VISIBLE);
					countdownText.setVisibility(View.VISIBLE);
					countdownText.setText("60");
					smsCountDownTimer.start();
					break;
				case 2://验证码登录
					userId = (int) response.getQuery().getId();
					loginChat(String.valueOf(userId), SessionHolder.getChatPassword(userId + ""));
					break;
				default:
					break;
				}
			} else {
				ToastUtil.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		KeyboardUtils.hideKeyboard(this);
		super.onBackPressed();
	}

	/**
	 * Counts down by reading the number shown in countdownText and decrementing it on each tick,
	 * not by using millisUntilFinished.
	 */
	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Brings the send button back so the user can ask for another code.
			countdownLabel.setVisibility(View.GONE);
			countdownText.setVisibility(View.GONE);
			sendCodeButton.setVisibility(View.VISIBLE);
			cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			try {
				// Example: "60" becomes 59 on the first tick; once the value would drop below 0,
				// the timer cancels instead.
				int count = Integer.parseInt(countdownText.getText().toString().trim());
				count--;
				if (count >= 0) {
					countdownText.setText(String.valueOf(count));
				} else {
					cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class LoginReceiver extends BroadcastReceiver {

		private LoginReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again, although the registered filter only admits this one.
			if (intent.getAction().equals("com.gartenix.shakecard.login")) {
				finish();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
	}
}
