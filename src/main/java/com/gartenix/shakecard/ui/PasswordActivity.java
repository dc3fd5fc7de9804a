package com.gartenix.shakecard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.gartenix.business.packet.SMSCodeResponse;
import com.gartenix.business.packet.UserResetPasswordRequest;
import com.gartenix.business.packet.UserResetPasswordResponse;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.ClearEditText;

import java.util.LinkedHashMap;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.CountdownTimerTask;
import unnamed.JsonUtil;
import unnamed.LoginEmCallback;
import unnamed.LoginMode;
import unnamed.MessageDialog;
import unnamed.PasswordCallback;
import unnamed.PasswordHandlerCallback;
import unnamed.PreferenceUtil;
import unnamed.SessionHolder;
import unnamed.ShakeApiController;
import unnamed.ToastUtil3;

/** Sets a new password after a verified code (UserResetPassword action 2), then logs in to chat by user id: registration goes on to the profile, recovery back to login; MODIF_PASSWOR just returns. */
public class PasswordActivity extends BaseActivity {

	/** Tag of the set-password request; PasswordCallback routes it to parsePasswordResult. */
	private static final int REQUEST_PASSWORD = 2;

	private LoginMode codeType = LoginMode.REGISTER;
	private String mobile;
	private long userId;
	private ClearEditText passwordEdit;
	private ClearEditText confirmEdit;
	private CountdownDialog countdownDialog;
	private Handler handler = new Handler(new PasswordHandlerCallback(this));
	private ShakeApiController callback = new PasswordCallback(this, this);

	public static Handler getHandler(PasswordActivity activity) {
		return activity.handler;
	}

	/** The chat account is the user id. */
	public static long getChatAccount(PasswordActivity activity) {
		return activity.userId;
	}

	public static ClearEditText getPasswordInput(PasswordActivity activity) {
		return activity.passwordEdit;
	}

	/** The login name is the mobile number. */
	public static String getUserName(PasswordActivity activity) {
		return activity.mobile;
	}

	public static LoginMode getCodeType(PasswordActivity activity) {
		return activity.codeType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		// RegisterActivity02 passes loginMode and mobile, plus userId for registration and recovery.
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			LoginMode mode = LoginMode.fromCode(bundle.getInt("loginMode", -1));
			if (mode != LoginMode.NULL) {
				codeType = mode;
			}
			mobile = bundle.getString("mobile");
			userId = bundle.getLong("userId");
		}
		setTitleText(codeType == LoginMode.REGISTER ? "设置密码" : "重置密码");
		passwordEdit = (ClearEditText) findViewById(R.id.et_password);
		confirmEdit = (ClearEditText) findViewById(R.id.et_password_confirm);
	}

	@Override
	public void onDestroy() {
		// Leaving before the countdown ends cancels the next step.
		if (countdownDialog != null) {
			countdownDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_password_submit:
			if (validatePassword()) {
				submitPassword();
			}
			break;
		default:
			break;
		}
	}

	private boolean validatePassword() {
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtil3.show(getApplicationContext(), "请输入密码");
			return false;
		}
		if (password.length() < 6 || password.length() > 12) {
			ToastUtil3.show(getApplicationContext(), "密码长度必须是6-12位");
			return false;
		}
		if (!password.equals(confirmEdit.getText().toString())) {
			ToastUtil3.show(getApplicationContext(), "两次输入的密码不一致");
			return false;
		}
		return true;
	}

	private void submitPassword() {
		try {
			UserResetPasswordRequest request = new UserResetPasswordRequest();
			request.getQuery().setAction(ActionType.TWO);
			request.getQuery().setMobile(mobile);
			request.getQuery().setPassword(PreferenceUtil.encode(passwordEdit.getText().toString()));
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", JsonUtil.toJson(request));
			apiClient.send(params, callback, REQUEST_PASSWORD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void parseSmsCodeResult(PasswordActivity activity, String json) {
		activity.handleSmsCodeResult(json);
	}

	/** SMSCode response (tag 1): shows desc on failure. */
	private void handleSmsCodeResult(String json) {
		try {
			SMSCodeResponse response = JsonUtil.parse(json, SMSCodeResponse.class);
			if (response.getQuery().getStatus() != 0) {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void parsePasswordResult(PasswordActivity activity, String json) {
		activity.handlePasswordResult(json);
	}

	private void handlePasswordResult(String json) {
		try {
			UserResetPasswordResponse response = JsonUtil.parse(json, UserResetPasswordResponse.class);
			if (response.getQuery().getStatus() != 0) {
				ToastUtil3.show(this, response.getQuery().getDesc());
				return;
			}
			if (codeType == LoginMode.MODIF_PASSWOR) {
				// Already logged in: return; RegisterActivity02 closes on the result too.
				ToastUtil3.show(this, "密码修改成功");
				setResult(RESULT_OK);
				finish();
				return;
			}
			// LoginEmCallback reports to handler: registration goes on to the profile, recovery to login.
			loginChat(String.valueOf(userId), SessionHolder.getChatPassword(String.valueOf(userId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loginChat(PasswordActivity activity, String username, String password) {
		activity.loginChat(username, password);
	}

	private void loginChat(String username, String password) {
		EMChatManager.getInstance().login(username, password, new LoginEmCallback(this));
	}

	public void showProgressDialog() {
		if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** Opens clazz, bringing an existing instance to the top (closing those above) instead of a new one. */
	public void openActivity(Context context, Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/** Shown after chat login; after 3 s CountdownTimerTask continues by codeType. */
	public class CountdownDialog extends MessageDialog {

		private final PasswordActivity host;
		private final CountdownTimerTask timer;

		public CountdownDialog(PasswordActivity activity) {
			super(activity, R.style.CustomDialog, R.layout.view_message_layout_02);
			host = activity;
			setMessageText(codeType == LoginMode.REGISTER ? "注册成功，即将完善资料" : "密码已重置，请重新登录");
			timer = new CountdownTimerTask(this, 3000, 1000);
			countdownDialog = this;
		}

		public static PasswordActivity getHostActivity(CountdownDialog dialog) {
			return dialog.host;
		}

		/** Not shown, and no countdown, if the screen is finishing. */
		@Override
		public void show() {
			if (host.isFinishing()) {
				return;
			}
			super.show();
			timer.start();
		}

		@Override
		public void dismiss() {
			timer.cancel();
			super.dismiss();
		}
	}
}
