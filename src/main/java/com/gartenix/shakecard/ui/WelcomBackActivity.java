/*
 * Greets the current user and shows one of two layouts, chosen by the "isRegister" flag in the
 * launching intent's "INTENT_BUNDLE" bundle. The flag is false when it is unset or the bundle is
 * missing, and then touches go to a GestureDetector driven by WelcomBackGestureListener. When the
 * flag is true, the three guide panes and the skip button are looked up, the skip listener is
 * attached, and WelcomBackDelayedTask is posted to run after 2000 ms. The static getters hand
 * those panes to code outside the class.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.shakecard.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.WelcomBackGestureListener;
import unnamed.WelcomBackSkipListener;
import unnamed.WelcomBackDelayedTask;

public class WelcomBackActivity extends BaseActivity {

	public static final String IS_REGISTER_KEY = "isRegister";
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener = new WelcomBackGestureListener(this);
	private boolean isRegister;
	private LinearLayout firstLayout;
	private LinearLayout secondLayout;
	private LinearLayout thirdLayout;
	private TextView skipButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if(bundle != null) {
			isRegister = bundle.getBoolean(IS_REGISTER_KEY);
		}
		if(!isRegister) {
			setContentView(R.layout.forgewords_layout);
		} else {
			setContentView(R.layout.guid_layout);
		}
		initViews();
	}
	
	private void initViews() {
		TextView hiTextView = (TextView) findViewById(R.id.hi_text);
		// With no current user, the greeting keeps the text the layout defines.
		if(AppConstants.currentUser != null) {
			hiTextView.setText(AppConstants.currentUser.getName() + "您好");
		}
		if(!isRegister) {
			gestureDetector = new GestureDetector(this, gestureListener);
		} else {
			firstLayout = (LinearLayout) findViewById(R.id.first_layout);
			secondLayout = (LinearLayout) findViewById(R.id.second_layout);
			thirdLayout = (LinearLayout) findViewById(R.id.third_layout);
			skipButton = (TextView) findViewById(R.id.skip_button);
			skipButton.setOnClickListener(new WelcomBackSkipListener(this));
			Handler handler = new Handler();
			handler.postDelayed(new WelcomBackDelayedTask(this), 2000);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// gestureDetector is created only when isRegister is false, so the same flag must guard
		// its use here.
		if (!isRegister) {
			return gestureDetector.onTouchEvent(event);
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Returns null when isRegister is false, since the panes are looked up only on the other path.
	 */
	public static LinearLayout getSecondLayout(
			WelcomBackActivity welcomBackActivity) {
		return welcomBackActivity.secondLayout;
	}

	public static LinearLayout getFirstLayout(
			WelcomBackActivity welcomBackActivity) {
		return welcomBackActivity.firstLayout;
	}

	public static LinearLayout getThirdLayout(
			WelcomBackActivity welcomBackActivity) {
		return welcomBackActivity.thirdLayout;
	}
}
