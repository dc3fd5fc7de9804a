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

/**
 * 设置密码。注册或找回密码校验过验证码后在这里设新密码（UserResetPassword，action 2），成功后以用户 id
 * 登录聊天：注册的去完善资料，找回密码的回登录页。修改密码（MODIF_PASSWOR）设好后直接返回。
 */
public class PasswordActivity extends BaseActivity {

	/** 设置密码请求的 tag，PasswordCallback 按它交给 parsePasswordResult。 */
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

	/**
	 * 聊天帐号即用户 id。
	 */
	public static long getChatAccount(PasswordActivity activity) {
		return activity.userId;
	}

	public static ClearEditText getPasswordInput(PasswordActivity activity) {
		return activity.passwordEdit;
	}

	/**
	 * 登录名即手机号。
	 */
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
		// RegisterActivity02 传来 loginMode、mobile，注册和找回密码时还有 userId。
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
		// 倒计时还没走完就离开时不再跳转。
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

	/**
	 * SMSCode 的应答（tag 1）：失败时提示 desc。
	 */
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
				// 已登录，改完即返回；RegisterActivity02 收到结果后也关闭。
				ToastUtil3.show(this, "密码修改成功");
				setResult(RESULT_OK);
				finish();
				return;
			}
			// 结果经 LoginEmCallback 回到 handler：注册去完善资料，找回密码回登录页。
			loginChat(String.valueOf(userId), SessionHolder.encode(String.valueOf(userId)));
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

	/**
	 * 打开 clazz；它已在任务栈里时带到最上面（其上的页面关闭），不再新建。
	 */
	public void openActivity(Context context, Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 聊天登录成功后的提示，3 秒后由 CountdownTimerTask 按 codeType 继续。
	 */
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

		/**
		 * 页面已在关闭时不显示，也不开始倒计时。
		 */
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
