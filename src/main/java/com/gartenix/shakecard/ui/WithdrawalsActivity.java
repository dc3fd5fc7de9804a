/*
 * Collects a withdrawal amount, account owner, bank and savings card number, then runs a chain of
 * three server requests: action ONE sends an SMS code, action TWO verifies the entered code, and
 * only a successful verification triggers the action THREE withdrawal request. All three go
 * through apiClient with the same callback object and are told apart by the integer type passed
 * with each send. dispatchSmsResponse and dispatchSubmitResponse are public static entry points
 * that route the raw reply text to the private handlers. submitAmount is fixed when the submit
 * button passes validation and is read later, when verification succeeds. A RESULT_DONE code from
 * any child page closes this page and passes the code on.
 */
package com.gartenix.shakecard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gartenix.business.model.Financial;
import com.gartenix.business.packet.FinancialSubmitRequest;
import com.gartenix.business.packet.FinancialSubmitResponse;
import com.gartenix.business.packet.SMSCodeRequest;
import com.gartenix.business.packet.SMSCodeResponse;
import com.gartenix.business.query.FinancalRequestQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;

import java.util.LinkedHashMap;

import unnamed.ActionType;
import unnamed.JsonUtil;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.SmsCallback;
import unnamed.RefreshTask;
import unnamed.ShakeApiController;
import unnamed.ImageUtils;
import unnamed.ToastUtil3;

/**
 * 提现
 */
public class WithdrawalsActivity extends BaseActivity {

	private EditText amountInput, ownerInput, cardInput, codeInput;

	private Button sendCodeButton;
	private TextView countdownText;
	private TextView countdownLabel;
	private TextView bankNameText;
	/**
	 * Created once in onCreate with a 60 second span and 1 second interval, and reused for every
	 * code request.
	 */
	private SmsCountDownTimer countDownTimer;
	/**
	 * These request types are passed to apiClient.send, so each reply handler can tell which
	 * request it answers.
	 */
	private static final int REQUEST_SEND_CODE = 1;
	private static final int REQUEST_SUBMIT = 2;
	private static final int REQUEST_FINANCIAL = 3;
	private RefreshReceiver refreshReceiver;
	private TextView bonusText, unitText, balanceText;
	/**
	 * Stays 0 until a bank is chosen, and submit validation rejects any value <= 0; a returned
	 * result without an "id" extra sets it to -1.
	 */
	private long bankId;
	/**
	 * Set only after every input check passes, then read by submitWithdrawal once the code is
	 * verified.
	 */
	private double submitAmount;

	// 供外部回调类访问的入口
	public static TextView getBalanceText(WithdrawalsActivity activity) {
		// These static accessors expose the private views to classes that only hold a reference to
		// this activity.
		return activity.balanceText;
	}

	public static TextView getBonusText(WithdrawalsActivity activity) {
		return activity.bonusText;
	}

	public static TextView getUnitText(WithdrawalsActivity activity) {
		return activity.unitText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals);
		initTitleBar();
		setTitleText("提现");
		this.amountInput = (EditText) findViewById(R.id.withdrawals_amount);
		this.ownerInput = (EditText) findViewById(R.id.account_name);
		this.cardInput = (EditText) findViewById(R.id.bank_number);
		this.codeInput = (EditText) findViewById(R.id.verification_code);
		this.sendCodeButton = (Button) findViewById(R.id.send_code);
		this.countdownText = (TextView) findViewById(R.id.countdown);
		this.countdownLabel = (TextView) findViewById(R.id.countdown_label);
		this.bankNameText = (TextView) findViewById(R.id.bank_name);
		this.unitText = (TextView) findViewById(R.id.person_dynamic_unit);
		this.bonusText = (TextView) findViewById(R.id.person_dynamic_accumulativeinte);
		this.balanceText = (TextView) findViewById(R.id.person_dynamic_remaininte);
		// With no current user, the three text views keep whatever text the layout gives them.
		if (AppConstants.currentUser != null) {
			double recommendBonus = AppConstants.currentUser.getRecommendBonus();
			// Bonuses above 10000 are shown in units of ten thousand: 25000 becomes 25000 / 10000
			// = 2.5 with the label 万元. Exactly 10000 takes the else branch and is shown unscaled.
			if (recommendBonus > 10000) {
				bonusText.setText(ImageUtils.trimDecimal(recommendBonus / 10000 + ""));
				unitText.setText("万元");
			} else {
				if (recommendBonus < 0) {
					bonusText.setText("0");
				} else {
					bonusText.setText(ImageUtils.trimDecimal(recommendBonus + ""));
				}

			}
			// A balance of zero or below is shown as "0".
			if (AppConstants.currentUser.getMoney() > 0) {
				balanceText.setText(ImageUtils.trimDecimal(AppConstants.currentUser.getMoney() + ""));
			} else {
				balanceText.setText("0");
			}
		}
		this.refreshReceiver = new RefreshReceiver();
		// Registered here and unregistered in onDestroy; the two calls must stay paired or
		// unregisterReceiver throws.
		registerReceiver(refreshReceiver, new IntentFilter("com.gartenix.shakecard.mycard_refresh"));
		this.countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating views after the page is gone.
		countDownTimer.cancel();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.bank_select:
			// onActivityResult looks only at the result code, so this request code 1 is not used
			// to tell child pages apart.
			startPageForResult(this, BankSelectActivity.class, new Bundle(), 1);
			break;
		case R.id.send_code:
			requestSmsCode(REQUEST_SEND_CODE);
			break;
		case R.id.withdrawals_btn:
			// A failed parse is swallowed and leaves amount at 0, so non-numeric text is rejected
			// by the > 0 check below.
			double amount = 0;
			try {
				amount = Double.parseDouble(this.amountInput.getText().toString());
			} catch (Exception e) {
			}
			if (TextUtils.isEmpty(this.amountInput.getText().toString())) {
				ToastUtil3.show(getApplicationContext(), "请输入提现金额");
				return;
			}
			if (amount <= 0) {
				ToastUtil3.show(getApplicationContext(), "提现金额必须大于0");
				return;
			}
			// The balance check is skipped when no user is loaded.
			if (AppConstants.currentUser != null && AppConstants.currentUser.getMoney() < amount) {
				ToastUtil3.show(getApplicationContext(), "您的余额不足");
				return;
			}
			try {
				amount = Double.parseDouble(this.amountInput.getText().toString());
			} catch (Exception e) {
				ToastUtil3.show(getApplicationContext(), "金额输入不合法");
				return;
			}
			if (TextUtils.isEmpty(this.ownerInput.getText().toString().trim())) {
				ToastUtil3.show(getApplicationContext(), "请输入开户人姓名");
				return;
			}
			if (bankId <= 0) {
				ToastUtil3.show(getApplicationContext(), "请选择银行");
				return;
			}
			if (TextUtils.isEmpty(this.cardInput.getText().toString().trim())) {
				ToastUtil3.show(getApplicationContext(), "请输入储蓄卡卡号");
				return;
			}
			if (TextUtils.isEmpty(this.codeInput.getText().toString())) {
				ToastUtil3.show(getApplicationContext(), "请输入验证码");
				return;
			}
			// The withdrawal is not sent here: the entered code is verified first, and
			// handleSmsResponse sends the withdrawal only if that succeeds.
			submitAmount = amount;
			requestSmsCode(REQUEST_SUBMIT);
			break;
		case R.id.history_btn:
			startPageForResult(this, WithdrawalsHistoryActivity.class, new Bundle(), 1);
			break;

		default:
			break;
		}
	}

	/* 发送验证码 */
	private void requestSmsCode(final int type) {
		// The first mobile number of the current card is used, or an empty string when there is no
		// card or no number.
		String mobile = "";
		if (AppConstants.currentCard != null && AppConstants.currentCard.getMobiles().size() > 0) {
			mobile = AppConstants.currentCard.getMobiles().get(0);
		}
		try {
			SMSCodeRequest request = new SMSCodeRequest();
			SubmitRequestQuery query = new SubmitRequestQuery();
			if (type == REQUEST_SEND_CODE) {
				query.setAction(ActionType.ONE); // 发送验证码
			} else if (type == REQUEST_SUBMIT) {
				query.setAction(ActionType.TWO); // 验证验证码
				Where where = new Where();
				// A code that is not an integer shows a toast and returns before any request is
				// sent.
				try {
					where.setCode(Integer.parseInt(this.codeInput.getText().toString().trim()));
				} catch (NumberFormatException e) {
					ToastUtil3.show(getApplicationContext(), "验证码输入不合法");
					return;
				}
				query.setWhere(where);
			}
			// Type 4 is set for both send and verify requests.
			query.setType(4);
			query.setMobile(mobile);
			request.setQuery(query);
			String data = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", data);
			apiClient.send(params, callback, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by the send, verify and withdrawal requests of this page.
	 */
	ShakeApiController callback = new SmsCallback(this, this);

	public static void dispatchSmsResponse(WithdrawalsActivity activity, String data, int type) {
		activity.handleSmsResponse(data, type);
	}

	private void handleSmsResponse(String data, int type) {
		try {
			SMSCodeResponse response = JsonUtil.fromJson(data, SMSCodeResponse.class);
			// Status 0 means success. On any other status, calling onFinish directly brings back
			// the send button and cancels the timer for either request type, then the server's
			// desc text is shown.
			if (response.getQuery().getStatus() == 0) {
				if (type == REQUEST_SEND_CODE) { // 发送验证码
					sendCodeButton.setVisibility(View.GONE);
					countdownLabel.setVisibility(View.VISIBLE);
					countdownText.setVisibility(View.VISIBLE);
					// The countdown is driven by this text: each onTick parses the shown number
					// and writes it minus one.
					countdownText.setText("60");
					countDownTimer.start();
				} else if (type == REQUEST_SUBMIT) {
					// The dialog shown here is dismissed in the finally block of
					// handleSubmitResponse.
					loadingDialog.show();
					submitWithdrawal();
				}
			} else {
				// 停止倒计时
				countDownTimer.onFinish();
				ToastUtil3.show(getApplicationContext(), response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 提交提现 */
	private void submitWithdrawal() {
		try {
			FinancialSubmitRequest request = new FinancialSubmitRequest();
			FinancalRequestQuery query = new FinancalRequestQuery();
			query.setAction(ActionType.THREE); // 执行提现请求
			Financial financial = new Financial();
			// The amount is the one validated when submit was tapped.
			double amount = submitAmount;
			// This is submitAmount, not a fresh read of the input, so edits made while the code
			// was being verified have no effect.
			financial.setAmount(amount); // 提现额度
			financial.setCardNumber(this.cardInput.getText().toString().trim());
			financial.setCardOwner(this.ownerInput.getText().toString().trim());
			// bankId is narrowed from long to int for the request entity.
			financial.setBankId((int) bankId);
			query.setEntity(financial);
			request.setQuery(query);
			String data = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", data);
			// Type 3 makes the reply go to the submit handler instead of the SMS handler.
			apiClient.send(params, callback, REQUEST_FINANCIAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchSubmitResponse(WithdrawalsActivity activity, String data) {
		activity.handleSubmitResponse(data);
	}

	private void handleSubmitResponse(String data) {
		try {
			FinancialSubmitResponse response = JsonUtil.fromJson(data, FinancialSubmitResponse.class);
			if (response.getQuery().getStatus() == 0) {
				// The success page may return RESULT_DONE, which onActivityResult turns into
				// closing this page.
				startPageForResult(this, WithdrawalsSuccessActivity.class, new Bundle(), 1);
			} else {
				ToastUtil3.show(getApplicationContext(), response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The loading dialog is dismissed even when parsing throws, so it cannot stay on
			// screen after a failed reply.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_DONE from a child page closes this page as well and passes the code on to
		// its own caller.
		if (resultCode == AppConstants.RESULT_DONE) {
			setResult(resultCode);
			finish();
		} else if (resultCode == BankSelectActivity.RESULT_BANK_SELECTED) { // 选择银行卡
			// Depends on the bank page returning an intent; a null intent would throw here.
			bankId = data.getLongExtra("id", -1);
			String bankName = data.getStringExtra("name");
			bankNameText.setText(bankName);
			bankNameText.setTextColor(getResources().getColor(R.color.dark_button_color_1));
		}
	}

	/**
	 * Being an inner class, the receiver holds this activity, which getActivity returns to the
	 * refresh task.
	 */
	public class RefreshReceiver extends BroadcastReceiver {

		// 供刷新任务取得所属页面
		public static WithdrawalsActivity getActivity(RefreshReceiver receiver) {
			return receiver.getOuterActivity();
		}

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			// The action is checked again, so other broadcasts delivered here are ignored.
			if ("com.gartenix.shakecard.mycard_refresh".equals(action)) {
				// 刷新卡片
				new RefreshTask(this).execute();
			}

		}

		private WithdrawalsActivity getOuterActivity() {
			return WithdrawalsActivity.this;
		}
	}

	/**
	 * onFinish is also called directly by handleSmsResponse to stop a running countdown, which is
	 * why it cancels itself.
	 */
	class SmsCountDownTimer extends CountDownTimer {
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			countdownLabel.setVisibility(View.GONE);
			countdownText.setVisibility(View.GONE);
			sendCodeButton.setVisibility(View.VISIBLE);
			this.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			try {
				// Starting from "60", the first tick shows 59; when the parsed value would drop
				// below 0, the timer is cancelled instead.
				int count = Integer.parseInt(countdownText.getText().toString().trim()) - 1;
				if (count >= 0) {
					countdownText.setText(count + "");
				} else {
					this.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
