/*
 * About screen whose badges and update row follow stored preference flags. "isVersion" decides
 * whether the update row is shown and tappable, and "onlineVersion" supplies its text. Tapping the
 * row opens UpdateDialog with the stored version, description and download URL. Opening the user
 * agreement page stores "userAgreement" so its badge stays hidden afterwards.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.shakecard.R;

import unnamed.BaseActivity;
import unnamed.PreferenceUtil;
import unnamed.UpdateDialog;

public class AboutActivity extends BaseActivity {

	private ImageView versionBadge;
	private ImageView agreementBadge;
	private TextView updateText;
	private LinearLayout updateLayout;
	private View updateDivider;
	private final String userAgreementTitle = "用户协议";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		onRetry();
		initViews();
	}

	private void initViews() {
		((Button) findViewById(R.id.top_right)).setVisibility(View.GONE);
		setTitleText("关于快摇");
		versionBadge = (ImageView) findViewById(R.id.notice);
		agreementBadge = (ImageView) findViewById(R.id.notice2);
		updateText = (TextView) findViewById(R.id.update);
		updateLayout = (LinearLayout) findViewById(R.id.update_layout);
		updateDivider = findViewById(R.id.update_divider);
		// With isVersion false the row and its divider are GONE, so the update_layout click case
		// cannot be reached.
		if(PreferenceUtil.getBoolean(this, "isVersion")){
			updateText.setVisibility(View.VISIBLE);
			versionBadge.setVisibility(View.VISIBLE);
			updateLayout.setVisibility(View.VISIBLE);
			updateDivider.setVisibility(View.VISIBLE);
		} else {
			updateLayout.setVisibility(View.GONE);
			updateDivider.setVisibility(View.GONE);
		}
		// The badge shows while userAgreement is false or unset; only the agreement click below
		// sets it.
		if(!PreferenceUtil.getBoolean(this, "userAgreement")){
			agreementBadge.setVisibility(View.VISIBLE);
		}
		
		if(PreferenceUtil.getBoolean(this, "isVersion")){
			String onlineVersion = PreferenceUtil.getString(this, "onlineVersion");
			// With isVersion set but no stored onlineVersion, the text keeps the layout's default.
			if(!TextUtils.isEmpty(onlineVersion)){
				updateText.setVisibility(View.VISIBLE);
				updateText.setText("立即更新"+onlineVersion);
			}
		}
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.update_layout:
			if(PreferenceUtil.getBoolean(this, "isVersion")){
				UpdateDialog dialog = new UpdateDialog(this);
				dialog.show(
								PreferenceUtil.getString(this,
										"onlineVersion"),
								PreferenceUtil.getString(this,
										"desc"),
								PreferenceUtil.getString(this,
										"downloadUrl"));
				
			}
			// Hidden for this visit only; nothing is stored, so the badge returns the next time
			// initViews runs with isVersion set.
			versionBadge.setVisibility(View.GONE);
			break;
		case R.id.user_agreement_layout:
			Bundle bundle = new Bundle();
			bundle.putString("title", userAgreementTitle);
			bundle.putString("url", "http://api.cardapp.example/duty.html");
			startPageWithBundle(this, CommonWebViewActivity.class, bundle);
			// Stored before returning, so later visits skip the agreement badge.
			PreferenceUtil.putBoolean(this, "userAgreement", true);
			agreementBadge.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
