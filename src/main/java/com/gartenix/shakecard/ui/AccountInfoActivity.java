/*
 * Account screen that offers a password change and mobile rebinding, both through
 * RegisterActivity02 with a LoginMode code in "loginMode". A password change that returns
 * RESULT_OK is passed to this screen's caller, and this screen then closes.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gartenix.shakecard.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.LoginMode;
import unnamed.PreferenceUtil;

public class AccountInfoActivity extends BaseActivity {

	private final int REQUEST_CODE_MODIFY_PASSWORD = 11;
	private final int REQUEST_CODE_REBIND = 12;
	private ImageView modifyBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		onRetry();
		
		this.setTitleText("账号信息");
		initViews();
	}
	
	private void initViews() {
		View rightButton = findViewById(R.id.top_right);
		rightButton.setVisibility(View.GONE);
		modifyBadge = (ImageView) findViewById(R.id.notice1);
		// The badge shows while modifPassword is false or unset; this screen hides it only for the
		// current visit, when the password page returns.
		if(!PreferenceUtil.getBoolean(this, "modifPassword")){
			modifyBadge.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.modify_pwd:
			Bundle bundle = new Bundle();
			bundle.putInt("loginMode", LoginMode.codeOf(LoginMode.MODIF_PASSWOR));
			startPageForResult(this, RegisterActivity02.class, bundle, REQUEST_CODE_MODIFY_PASSWORD);
			PreferenceUtil.putBoolean(this, "account_info_new", true);
			break;
		case R.id.rebind_mobile:
			// Without a current card the user is sent to login instead of the rebind flow.
			if (AppConstants.currentCard == null) {
				this.startPage(AccountInfoActivity.this, LoginActivity02.class);
			} else {
				Bundle bundle1 = new Bundle();
				bundle1.putInt("loginMode", LoginMode.codeOf(LoginMode.REBIND));
				this.startPageForResult(this, RegisterActivity02.class, bundle1, REQUEST_CODE_REBIND);
			}	
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the password page hides the badge, but only RESULT_OK is forwarded
		// before closing; results for REQUEST_CODE_REBIND fall through untouched.
		if(requestCode == REQUEST_CODE_MODIFY_PASSWORD){
			modifyBadge.setVisibility(View.GONE);
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				onBackPressed();
			}
		}
	}
}
