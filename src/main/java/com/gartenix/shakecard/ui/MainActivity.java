/*
 * Landing screen whose buttons open login or registration. Back press shows an exit-confirmation
 * dialog instead of closing.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.R;

import unnamed.BaseActivity;
import unnamed.MainDismissClickListener;
import unnamed.MessageDialog;

public class MainActivity extends BaseActivity {

	private MessageDialog exitDialog;

	public static MessageDialog getExitDialog(MainActivity activity) {
		return activity.exitDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		// The dialog is built once; MainDismissClickListener handles confirm, and bindCancelClick
		// wires the cancel button.
		exitDialog = new MessageDialog(this, R.style.Message_dialog);
		exitDialog.setCanceledOnTouchOutside(true);
		exitDialog.setMessageText("确定退出快摇名片？");
		exitDialog.setConfirmListener(new MainDismissClickListener(this));
		exitDialog.bindCancelClick();
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.login02_login_btn:
			this.startPage(this, LoginActivity02.class);
			break;
		case R.id.activity_main_qq_layout:
			this.startPage(this, RegisterActivity02.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Never calls super, so back only shows the dialog, and only if it is not already showing.
		if (!exitDialog.isShowing()) {
			exitDialog.show();
		}
	}

}
