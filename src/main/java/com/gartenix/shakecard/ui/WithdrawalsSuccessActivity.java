/*
 * Confirmation page shown after a withdrawal is accepted: it broadcasts a card refresh when
 * created, hides the back button and ignores the back key. The user leaves through done, which
 * returns RESULT_DONE and so also closes the withdrawal page, or through history, opened with
 * isSuccess so that its back press returns RESULT_DONE, which this page passes on in
 * onActivityResult.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;

/**
 * 提现申请成功
 */
public class WithdrawalsSuccessActivity extends BaseActivity {

	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals_success);
		setTitleText("申请成功");
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		sendBroadcast(new Intent("com.gartenix.shakecard.mycard_refresh"));
	}
	
	@Override
	public void onBackPressed() { 
		// 申请成功页面禁用返回键
	}
	
	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_right:
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSuccess", true);
			startPageForResult(this, WithdrawalsHistoryActivity.class, bundle, 1);
			break;
		case R.id.btn_done:
			// RESULT_DONE also makes WithdrawalsActivity finish.
			setResult(AppConstants.RESULT_DONE);
			finish();
			overridePendingTransition(R.anim.in_from_top, R.anim.out_from_top);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == AppConstants.RESULT_DONE) {
			setResult(resultCode);
			finish();
		}
	}
 
}
