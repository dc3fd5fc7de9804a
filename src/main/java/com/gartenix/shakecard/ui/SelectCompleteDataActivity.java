/*
 * Shows two choices: capture a card with CameraActivity, started for a result with type 1 and
 * request code AppConfig.MSG_SHARE_DONE, or open CompleteDataActivity to fill in details. Pressing
 * back also opens MainActivity and closes this screen.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.customcamera.CameraActivity;

import unnamed.AppConfig;
import unnamed.HostActivity;

public class SelectCompleteDataActivity extends HostActivity implements
		View.OnClickListener {
	TextView cameraButton;
	TextView completeDataButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPage();
		setContentView(R.layout.activity_select_complete_data);
		initViews();
	}

	private void initViews() {
		((ImageButton) findViewById(R.id.title_bar_left_return))
				.setImageResource(R.drawable.back_1_selector);
		cameraButton = (TextView)findViewById(R.id.tv_ac_select_get_card);
		completeDataButton = (TextView)findViewById(R.id.tv_ac_select_inp_name);
		cameraButton.setOnClickListener(this);
		completeDataButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ac_select_get_card:
			Bundle args = new Bundle();
			args.putInt("type", 1);
			startPageForResult(this,CameraActivity.class,args,AppConfig.MSG_SHARE_DONE);// 拍照
			break;
		case R.id.tv_ac_select_inp_name:
			startPage(this,CompleteDataActivity.class);//完善资料
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// The default back handling runs first; MainActivity is then started explicitly, and
		// finish closes this screen.
		super.onBackPressed();
		startPage(getApplicationContext(),MainActivity.class);
		finish();
	}

}
