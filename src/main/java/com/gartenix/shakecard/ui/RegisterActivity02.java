/*
 * Runs a phone-number screen whose job depends on a login mode read from the launching intent:
 * register, recover a password, rebind a mobile number, unbind a device, or confirm identity by
 * password. Click handlers check the input and send requests through asyncApiClient, each with a
 * numeric request code. The shared RegisterCallback passes each JSON reply back through a static
 * on...Result method to the matching private handler. Code 1 asks for an SMS code and starts a
 * 60-second countdown. Code 2 checks the entered code, then opens the password page or sends a
 * bind-mobile (5) or bind-device (24) request, while smsCodeId carries the first reply's id
 * forward.
 */
package com.gartenix.shakecard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartenix.business.packet.SMSCodeRequest;
import com.gartenix.business.packet.SMSCodeResponse;
import com.gartenix.business.packet.UserBindDeviceRequest;
import com.gartenix.business.packet.UserBindDeviceResponse;
import com.gartenix.business.packet.UserBindMobileRequest;
import com.gartenix.business.packet.UserBindMobileResponse;
import com.gartenix.business.packet.UserResetPasswordRequest;
import com.gartenix.business.packet.UserResetPasswordResponse;
import com.gartenix.business.query.UserBindDeviceRequestQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.ClearEditText;

import java.io.UnsupportedEncodingException;

import unnamed.ActionType;
import unnamed.DefaultCallback;
import unnamed.PreferenceUtil;
import unnamed.JsonUtil;
import unnamed.AppConstants;
import unnamed.LoginMode;
import unnamed.BaseActivity;
import unnamed.RegisterCallback;
import unnamed.RegisterCountDownTimer;
import unnamed.MessageDialog;
import unnamed.ToastUtil3;

public class RegisterActivity02 extends BaseActivity{

    /**
     * Title passed to the web page that the agreement link opens.
     */
    private final String agreementTitle = "用户协议";

    /**
     * Stays REGISTER unless onCreate finds a loginMode code greater than 1 in the bundle, so codes
     * 0 and 1 and a missing key (read as -1) keep this default.
     */
    private LoginMode loginMode = LoginMode.REGISTER;

    private ClearEditText mobileEdit;
    private ClearEditText codeEdit;
    private Button actionButton;
    private TextView hintView;
    private TextView countdownView;
    /**
     * Built in initViews with a 60000 ms span and 1000 ms ticks; onDestroy cancels it.
     */
    private SmsCountDownTimer countDownTimer;
    private LoginReceiver receiver;
    /**
     * Request codes for asyncApiClient and startPageForResult; the SMS steps send 1 and 2 and
     * bindMobile sends 5, so these values stay apart from those.
     */
    private static final int BIND_DEVICE_REQUEST_CODE = 24;
    private static final int RESET_PASSWORD_REQUEST_CODE = 25;
    private static final int PASSWORD_REQUEST_CODE = 23;
    /**
     * Id from a successful code-1 SMS reply, kept so that a later verify step can pass it to the
     * password page or to bindMobile; it is 0 until such a reply arrives.
     */
    private long smsCodeId;

    /**
     * Single callback for every send on this screen, built with this activity for both arguments;
     * the request code given to each send picks the handler.
     */
    DefaultCallback callback =  new RegisterCallback(this, this);

    /**
     * Static accessor for the send-code button, used by the countdown timer to show the button
     * again.
     */
    public static Button getActionButton(RegisterActivity02 aty) {
        return aty.actionButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        onRetry();
        Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if(bundle!=null && bundle.getInt("loginMode",-1)>1){
        	loginMode = LoginMode.fromCode(bundle.getInt("loginMode",-1));
        }
        // Registered here and unregistered in onDestroy; any broadcast with this action finishes
        // the screen.
        receiver = new LoginReceiver();
        registerReceiver(receiver, new IntentFilter("com.gartenix.shakecard.login"));
        // Runs after loginMode is set because the title and the visible widgets depend on the
        // mode.
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if(receiver!=null)
            unregisterReceiver(receiver);
    }

    /**
     * Every mode except REGISTER hides the agreement label. The two modes tied to the current user
     * fill in and lock the mobile field from AppConstants.currentUser. MODIF_PASSWOR turns the
     * code field into a password field of at most 12 characters and hides the send-code button.
     */
    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.tv_right).setVisibility(View.GONE);

        mobileEdit =  (ClearEditText) findViewById(R.id.et_mobile);
        codeEdit = (ClearEditText) findViewById(R.id.et_code);
        actionButton = (Button) findViewById(R.id.btn_submit);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        hintView = (TextView) findViewById(R.id.tv_hint);

        switch (loginMode) {
            case REGISTER:
                titleView.setText(R.string.title_register);
                break;
            case FIND_PASSWORD:
                titleView.setText(R.string.title_find_password);
                findViewById(R.id.tv_agreement_lable).setVisibility(View.GONE);
                break;
            case REBIND:
            	titleView.setText(R.string.mobile_rebind);
            	findViewById(R.id.tv_agreement_lable).setVisibility(View.GONE);
            	((Button)findViewById(R.id.btn_submit02)).setText(R.string.mobile_rebind_hint);
                break;
            case UNBIND_DEVICE:
            	titleView.setText("设备解绑");
            	// Appending "" turns whatever getMobile returns into text; currentUser must be
            	// non-null when this mode is used.
            	mobileEdit.setText(AppConstants.currentUser.getMobile()+"");
            	mobileEdit.setClearIconVisible(false);
            	mobileEdit.setEnabled(false);
            	findViewById(R.id.tv_agreement_lable).setVisibility(View.GONE);
            	((Button)findViewById(R.id.btn_submit02)).setText(R.string.unbind_device);
            	break;
            case MODIF_PASSWOR:
            	titleView.setText("确认身份");

            	mobileEdit.setText(AppConstants.currentUser.getMobile()+"");
            	mobileEdit.setClearIconVisible(false);
            	mobileEdit.setEnabled(false);
            	findViewById(R.id.tv_agreement_lable).setVisibility(View.GONE);
            	actionButton.setVisibility(View.GONE);

                codeEdit.setHint(R.string.password_hint02);
            	// Together these flags make a text field that masks its characters.
            	codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	codeEdit.setFilters(new  InputFilter[]{new InputFilter.LengthFilter(12) });
            	
            	PreferenceUtil.putBoolean(this, "modifPassword", true);
                ((Button)findViewById(R.id.btn_submit02)).setText(R.string.rebind_mobile_hint);
                break;
        }

        // 60000 ms with 1000 ms ticks gives about sixty ticks, matching the "60" that
        // handleSmsResult writes before start.
        countDownTimer = new SmsCountDownTimer(60000, 1000);
        // This write runs for every mode, so the flag is true after initViews whichever mode was
        // chosen.
        PreferenceUtil.putBoolean(this, "modifPassword", true);
    }

    /**
     * Lets the base class handle the click first, then handles the two buttons and the agreement
     * link.
     */
    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        switch (v.getId()) {
            // Submit path: the number is checked, then the agreement checkbox, then MODIF_PASSWOR
            // sends the password check and every other mode verifies the SMS code.
            case R.id.btn_submit02:
                if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
                    ToastUtil3.show(getApplicationContext(), "请输入手机号");
                    return;
                }
                // The emptiness check above uses the raw text but this length check trims it, so
                // eleven digits with spaces around them pass.
                if (mobileEdit.getText().toString().trim().length() != 11) {
                    ToastUtil3.show(getApplicationContext(), "手机长度必须是11位");
                    return;
                }
                
                // The agreement checkbox must be ticked in every mode before anything is sent.
                if(!((CheckBox)findViewById(R.id.rb_agreement)).isChecked()){
                	 ToastUtil3.show(getApplicationContext(), "请同意快摇名片用户协议");
                	 return;
                }

                if (loginMode == LoginMode.MODIF_PASSWOR) {
                    if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                        ToastUtil3.show(getApplicationContext(), "请输入密码");
                        return;
                    }
                    //请求服务器
                    resetPassword();


                } else {
                    if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                        ToastUtil3.show(getApplicationContext(), "请输入验证码");
                        return;
                    }
                    // Action 2 checks the entered code; the reply reaches handleSmsResult with
                    // requestCode 2.
                    requestSmsCode(2);
                }
                break;
            // Send-code path: the same number checks without the checkbox, then action 1, then
            // focus moves to the code field so the user can type the SMS code.
            case R.id.btn_submit:
                if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
                    ToastUtil3.show(getApplicationContext(), "请输入手机号");
                    return;
                }
                if (mobileEdit.getText().toString().trim().length() != 11) {
                    ToastUtil3.show(getApplicationContext(), "手机长度必须是11位");
                    return;
                }
                requestSmsCode(1);
                codeEdit.requestFocus();
                break;
            case R.id.tv_agreement:
                Bundle _Bundle = new Bundle();
                _Bundle.putString("title", agreementTitle);
                _Bundle.putString("url", "http://api.cards.example/duty.html");
                startPageWithBundle(this, CommonWebViewActivity.class, _Bundle);
                break;
        }
    }





    /**
     * 获取或校验验证码
     */
    private void requestSmsCode(int action) {
        // Query type comes from loginMode: REGISTER 1, FIND_PASSWORD 6, REBIND 3, UNBIND_DEVICE 7.
        // Any other mode, such as MODIF_PASSWOR, returns before anything is sent or any loading is
        // shown. Example: UNBIND_DEVICE with action 2 sends type 7, action TWO and the entered
        // code as an int.
        SMSCodeRequest request = new SMSCodeRequest();
        SubmitRequestQuery query = new SubmitRequestQuery();
        switch (loginMode) {
            case REGISTER:
                query.setType(1);
                break;
            case FIND_PASSWORD:
                query.setType(6);
                break;
            case REBIND:
                query.setType(3);
                break;
            case UNBIND_DEVICE:
                query.setType(7);
                break;
            default:
                return;
        }
        if (action == 1) {
            query.setAction(ActionType.ONE);

            // Disabled so the send-code button cannot fire again while the request is out.
            actionButton.setEnabled(false);

        } else if (action == 2) {
            query.setAction(ActionType.TWO);
            // The entered code is sent as an int, so the field should hold digits only; parseInt
            // throws on anything else before the send.
            Where where = new Where();
            where.setCode(Integer.parseInt(codeEdit.getText().toString().trim()));
            query.setWhere(where);
        }
        query.setMobile(mobileEdit.getText().toString().trim());
        request.setQuery(query);
        // The action value is also the request code, so the reply handler gets 1 or 2.
        asyncApiClient.send(request, callback, action);
        showLoading();
    }
    /**
     * Static entry for the callback; passes the raw JSON and the request code to the instance
     * handler.
     */
    public static void onSmsCodeResult(RegisterActivity02 aty, String JSONString, int requestCode){
        aty.handleSmsResult(JSONString,requestCode);
    }
    private void handleSmsResult(String JSONString, int requestCode) {
        try {
            SMSCodeResponse response = JsonUtil.parse(JSONString, SMSCodeResponse.class);
            // Status 0 is success. Code 1 stores the SMS id and swaps the send button for the
            // countdown; code 2 moves on according to loginMode.
            if (response.getQuery().getStatus() == 0) {
                if (requestCode == 1) {
                    //获取SMSId
                    smsCodeId = response.getQuery().getId();
                    //显示倒计时秒数
                    actionButton.setVisibility(View.GONE);
                    hintView.setVisibility(View.VISIBLE);
                    countdownView.setVisibility(View.VISIBLE);
                    // Sets the text that onTick counts down from: 60 becomes 59 on the first tick,
                    // and so on.
                    countdownView.setText("60");
                    countDownTimer.start();

                } else if (requestCode == 2) {
                    switch (loginMode) {
                        case REGISTER:
                        case FIND_PASSWORD:
                            Bundle bundle = new Bundle();
                            // The mode goes as its number, the same form that onCreate turns back
                            // into a mode with fromCode.
                            bundle.putInt("loginMode", LoginMode.codeOf(loginMode));
                            bundle.putString("mobile", mobileEdit.getText().toString().trim());
                            // The id from this verify reply goes as userId, while smsCodeId comes
                            // from the earlier send reply.
                            bundle.putLong("userId", response.getQuery().getId());
                            bundle.putLong("smscodeId", smsCodeId);
                            startPageWithBundle(this, PasswordActivity.class, bundle);
                            break;
                        case REBIND:
                        	bindMobile();
                        	break;
                        case UNBIND_DEVICE:
                            bindDevice();
                        	break;
                        default:
                            break;
                    }
                }
            } else {
                // Any non-zero status calls onFinish directly, which hides the countdown, shows
                // the send button again and cancels the timer.
                countDownTimer.onFinish();
                ToastUtil3.show(this, response.getQuery().getDesc());
            }
        } catch (Exception e) {
            // A parse error or missing field only prints the stack trace; the screen stays as it
            // was.
            e.printStackTrace();
        }
    }

    /**
     * Sends the number and the SMS id with request code 5, and the reply goes to
     * handleBindMobileResult; smsCodeId is cast to int for the query.
     */
    private void bindMobile(){
    	UserBindMobileRequest request = new UserBindMobileRequest();
    	request.getQuery().setMobile(mobileEdit.getText().toString());
    	request.getQuery().setSmscodeId((int)smsCodeId);
    	asyncApiClient.send(request, callback, 5);
    	showLoading();
    }
    /**
     * Static entry for the callback's bind-mobile reply.
     */
    public static void onBindMobileResult(RegisterActivity02 aty, String JSONString){
       aty.handleBindMobileResult(JSONString);
    }
    /**
     * Status 0 shows the success dialog; any other status shows the server's desc text as a toast.
     */
    private void handleBindMobileResult(String JSONString){
    	try {
    		UserBindMobileResponse response = JsonUtil.parse(JSONString, UserBindMobileResponse.class);
		    if(response.getQuery().getStatus() == 0){
		    	new BindSuccessDialog(this).show();
		    }else {
		    	ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Success dialog with a fixed message and no animation; each show also starts a
     * RegisterCountDownTimer with a 2000 ms span and a 2000 ms interval.
     */
    public class BindSuccessDialog extends MessageDialog{

		public BindSuccessDialog(Context context) {
			super(context,R.style.CustomDialog, R.layout.view_message_layout_02);
			setMessageText(context.getString(R.string.rebind_mobile_succ));
			super.setAnimated(false);
		}
		/**
		 * Casts the dialog's context to this activity, which works only when the dialog was built
		 * with this activity, as handleBindMobileResult does.
		 */
		public static RegisterActivity02 getActivity(BindSuccessDialog dialog) {
			return (RegisterActivity02) dialog.context;
		}
		@SuppressWarnings("deprecation")
		@Override
		public void show() {
			super.show();
			new RegisterCountDownTimer(this,2000, 2000).start();
		}
    }
	/**
	 * Drives the visible countdown by lowering the number shown in countdownView by one on each
	 * tick, rather than reading millisUntilFinished.
	 */
	class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Puts the screen back to idle: hint and countdown hidden, send-code button shown.
         * handleSmsResult also calls it directly, and there the cancel stops a timer that may
         * still be running.
         */
        @Override
        public void onFinish() {
            hintView.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
            getActionButton(RegisterActivity02.this).setVisibility(View.VISIBLE);
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Reads the current number back from the view; if the text is not a number, the
                // exception is printed and that tick changes nothing.
                int time = Integer.parseInt(countdownView.getText().toString().trim()) - 1;
                // Below zero the timer is cancelled, which stops further ticks without calling
                // onFinish.
                if (time >= 0) {
                    countdownView.setText(time + "");
                } else {
                    cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	
	/**
	 * Sends the number and the encoded password with action TWO under RESET_PASSWORD_REQUEST_CODE,
	 * and the reply goes to handleResetPasswordResult. If encode throws
	 * UnsupportedEncodingException, nothing is sent.
	 */
	private void resetPassword(){
        try {
            UserResetPasswordRequest request = new UserResetPasswordRequest();
            request.getQuery().setMobile(mobileEdit.getText().toString());
            request.getQuery().setAction(ActionType.TWO);
            request.getQuery().setPassword(PreferenceUtil.encode(codeEdit.getText().toString()));
			asyncApiClient.send(request, callback, RESET_PASSWORD_REQUEST_CODE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Static entry for the callback's reset-password reply.
	  */
	 public static void onResetPasswordResult(RegisterActivity02 aty, String JSONString){
	        aty.handleResetPasswordResult(JSONString);
	 }
	/**
	 * On status 0, opens PasswordActivity for a result with PASSWORD_REQUEST_CODE so that
	 * onActivityResult can close this screen when it returns.
	 */
	private void handleResetPasswordResult(String JSONString){
		try {
			UserResetPasswordResponse response = JsonUtil.parse(JSONString, UserResetPasswordResponse.class);
			if (response.getQuery().getStatus() == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("loginMode", LoginMode.codeOf(loginMode));
                bundle.putString("mobile", mobileEdit.getText().toString().trim());
                startPageForResult(this, PasswordActivity.class, bundle, PASSWORD_REQUEST_CODE);
            } else {
            	 ToastUtil3.show(this, response.getQuery().getDesc());
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registered in onCreate; its action check uses the same string as the filter, so every such
	 * broadcast finishes the activity.
	 */
	class LoginReceiver extends BroadcastReceiver{

		private LoginReceiver() {
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.gartenix.shakecard.login")){
	    		finish();
			}
		}
		
	}

	/**
	 * Sends action THREE with the current user's device under BIND_DEVICE_REQUEST_CODE; unlike the
	 * other sends, no loading is shown here.
	 */
	private void bindDevice(){
        try {
            UserBindDeviceRequest request = new UserBindDeviceRequest();
            UserBindDeviceRequestQuery query = new UserBindDeviceRequestQuery();
            query.setAction(ActionType.THREE);
            // Sends null as the device when there is no current user or the user has no device.
            query.setDevice(AppConstants.currentUser!=null && AppConstants.currentUser.getDevice()!=null?AppConstants.currentUser.getDevice():null);
            request.setQuery(query);
            asyncApiClient.send(request, callback, BIND_DEVICE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void onBindDeviceResult(RegisterActivity02 aty, String JSONString){
		aty.handleBindDeviceResult(JSONString);
	}

	/**
	 * Reads the reply with valueFromDictionary instead of JsonUtil. On status 0 it sets result
	 * code 2 for the caller and leaves through onBackPressed; any other status shows no message.
	 */
	private void handleBindDeviceResult(String JSONString){
        try {
            UserBindDeviceResponse response = new UserBindDeviceResponse();
            response = response.valueFromDictionary(JSONString, response);
            if (response.getQuery().getStatus() == 0) {
            	setResult(2);
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Any return from the password page closes this screen too, whatever its resultCode.
    	if(requestCode == PASSWORD_REQUEST_CODE){
    		onBackPressed();
    	}
    }
}
