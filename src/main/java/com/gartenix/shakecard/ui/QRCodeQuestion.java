/*
 * Shows a static help page about QR codes: common views are bound, the heading reads "二维码" and the
 * btn_add_home header button is hidden.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartenix.shakecard.R;

import unnamed.BaseActivity;

/**
 * @类说明： 关于二维码
 */
public class QRCodeQuestion extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_qr_code_question);
		initCommonViews();
		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.heading);
		title.setText("二维码");
		// On this page, btn_add_home is looked up as an ImageButton.
		ImageButton btn_add_home = (ImageButton) findViewById(R.id.btn_add_home);
		btn_add_home.setVisibility(View.GONE);
	}

}
