/*
 * Hosts two CompanyCharacterCardFragment instances for the same company, built with the arguments
 * 4 and 5, and switches between them with two radio buttons through hide and show transactions.
 * The company comes from the intent's bundle extra, and activity results are forwarded only to the
 * second fragment.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartenix.business.model.Company;
import com.gartenix.shakecard.R;

import unnamed.BaseActivity;
import unnamed.CompanyCharacterCardFragment;

/**
 * @category 企业个性名片
 */
public class CompanyCharacterCardActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String EXTRA_COMPANY_KEY = "company";
	private Company company;
	private CompanyCharacterCardFragment firstFragment, secondFragment;
	Fragment currentFragment;
	RadioButton radioFirst, radioSecond;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_character_card_layout);
		onRetry();
		// Without the bundle, company stays null and both fragments receive null.
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			company = (Company) bundle
					.getSerializable(EXTRA_COMPANY_KEY);
		}
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tvContentTitle)).setText("个性名片");
		findViewById(R.id.ibtnUp).setVisibility(View.GONE);
		radioFirst = (RadioButton) findViewById(R.id.rbCompanyCharacterCard);
		radioSecond = (RadioButton) findViewById(R.id.rbCharacterCard);
		firstFragment = new CompanyCharacterCardFragment(company, 4);
		secondFragment = new CompanyCharacterCardFragment(company, 5);
		// Opens on the first fragment.
		switchFragment(secondFragment, firstFragment);

		radioFirst.setOnClickListener(this);
		radioSecond.setOnClickListener(this);
	}

	public void switchFragment(Fragment from, Fragment to) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Asking for the fragment already shown does nothing; otherwise it is added on first
		// display and only hidden or shown afterwards, so its state survives switching.
		if (currentFragment != to) {
			currentFragment = to;
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from)
						.add(R.id.fragment_container, to).show(to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbCompanyCharacterCard:
			switchFragment(secondFragment, firstFragment);
			break;
		case R.id.rbCharacterCard:
			switchFragment(firstFragment, secondFragment);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (secondFragment != null) {
			// Only the second fragment receives results.
			secondFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
