/*
 * Shows three notification toggles (sound, vibrate and receiver), each stored as a boolean through
 * DisplayUtils. Sound and vibrate are also applied to the chat SDK's options at once. The receiver
 * toggle is only stored. The stored values are loaded after the views and listener are set up.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.gartenix.shakecard.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

import unnamed.DisplayUtils;
import unnamed.HostActivity;

public class SetNotificationActivity extends HostActivity implements
		CompoundButton.OnCheckedChangeListener {
	private ToggleButton soundToggle;
	private ToggleButton vibrateToggle;
	private ToggleButton receiverToggle;

	private EMChatOptions chatOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_notification);
		initPage();
		initViews();
		loadSettings();
	}

	private void initViews() {
		View ib = findViewById(R.id.btn_left_return);
		ib.setVisibility(View.GONE);
		setTitle(R.string.text_notice_title);
		soundToggle = (ToggleButton) findViewById(R.id.tb_ac_set_notification_sound);
		vibrateToggle = (ToggleButton) findViewById(R.id.tb_ac_set_notification_vibrate);
		receiverToggle = (ToggleButton) findViewById(R.id.tb_ac_set_notification_receiver);
		soundToggle.setOnCheckedChangeListener(this);
		vibrateToggle.setOnCheckedChangeListener(this);
		receiverToggle.setOnCheckedChangeListener(this);
		// The options must be fetched here, before loadSettings, because setChecked there can fire
		// onCheckedChanged, which uses them.
		chatOptions = EMChatManager.getInstance().getChatOptions();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tb_ac_set_notification_sound:
			DisplayUtils.putBoolean(getApplicationContext(), "sound", isChecked);
			chatOptions.setNoticeBySound(isChecked);
			break;
		case R.id.tb_ac_set_notification_vibrate:
			DisplayUtils.putBoolean(getApplicationContext(), "vibrate", isChecked);
			chatOptions.setNoticedByVibrate(isChecked);
			break;
		case R.id.tb_ac_set_notification_receiver:
			DisplayUtils.putBoolean(getApplicationContext(), "receiver", isChecked);
			break;
		}
	}

	/**
	 * Defaults: receiver off, sound and vibrate on. A toggle whose loaded value differs from its
	 * current state fires the listener, which writes the same value back and updates the chat
	 * options.
	 */
	private void loadSettings() {
		boolean isreceiver = DisplayUtils.getBoolean(this, "receiver", false);
		boolean isSound = DisplayUtils.getBoolean(this, "sound", true);
		boolean isVibrate = DisplayUtils.getBoolean(this, "vibrate", true);
		receiverToggle.setChecked(isreceiver);
		soundToggle.setChecked(isSound);
		vibrateToggle.setChecked(isVibrate);
	}
}
