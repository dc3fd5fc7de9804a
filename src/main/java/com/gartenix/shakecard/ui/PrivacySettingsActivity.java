/*
 * Shows and edits privacy settings. loadSettings fills three counters and two visibility levels
 * from AppConstants.currentUser. Row taps either open CircleContactsSettingsActivity with a type
 * code or raise a bottom popup of three levels. Picking a level sends a switch request tagged with
 * the level kind and updates the label at once. handleResponse sets RESULT_DONE and broadcasts a
 * card-refresh intent on status 0, or shows the server's description otherwise. Returning from the
 * contacts page re-reads the counters.
 */
package com.gartenix.shakecard.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartenix.business.packet.UserFriendsSwitchRequest;
import com.gartenix.business.packet.UserFriendsSwitchResponse;
import com.gartenix.business.query.UserFriendsSwitchQuery;
import com.gartenix.shakecard.R;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.DefaultCallback;
import unnamed.PreferenceUtil;
import unnamed.JsonUtil;
import unnamed.PrivacySettingsCallback;
import unnamed.ToastUtil3;

/**
 * @类说明：隐私设置
 */
public class PrivacySettingsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView closedNumText;
	private TextView blackListText;
	private TextView shieldText;
	private TextView cardLevelText;
	private TextView contractLevelText;
	/**
	 * 控制名片级别还是通讯录级别
	 */
	private int targetType;
	/**
	 * One of these two values is stored in targetType when the popup opens. It serves both as the
	 * ActionType value and as the request tag in sendSwitchRequest.
	 */
	private static final int KEY_CARD_LEVEL = 8;
	private static final int KEY_CONTRACT_LEVEL = 9;
	private TextView optionAllText;
	/**
	 * 2度可见
	 */
	private TextView optionSecondDegreeText;
	/**
	 * 好友可见
	 */
	private TextView optionFriendsText;
	/**
	 * 取消
	 */
	private TextView cancelText;

	/**
	 * 级别选择弹出菜单
	 */
	private PopupWindow levelPopup;

	/**
	 * The index is the level minus one: level 1 maps to index 0 "所有人", and level 3 maps to index
	 * 2.
	 */
	private String[] levelLabels = new String[] { "所有人", "2度好友", "好友" };

	/**
	 * Passed to every switch request sent by sendSwitchRequest.
	 */
	DefaultCallback callback = new PrivacySettingsCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_setting_privacy);
		initCommonViews();
		loadSettings();
	}

	private void loadSettings() {
		View reuseButton = findViewById(R.id.btn_add_home);
		reuseButton.setVisibility(View.GONE);
		setTitle(R.string.setting_privacy);
		closedNumText = (TextView) findViewById(R.id.account_no);
		blackListText = (TextView) findViewById(R.id.account_balance);
		shieldText = (TextView) findViewById(R.id.account_balance_bankcard);
		cardLevelText = (TextView) findViewById(R.id.account_balance_alipay_value);
		contractLevelText = (TextView) findViewById(R.id.account_balance_wechat_value);
		// The flag is written as true every time the settings load.
		PreferenceUtil.putBoolean(this, "setting_privacy_new", true);

		// Negative counts are clamped to zero, so a shield count of -1 shows "0人". Levels outside
		// 1 to 3 leave the level text as the layout sets it. With no current user, nothing here is
		// filled.
		if (AppConstants.currentUser != null) {
			closedNumText.setText((AppConstants.currentUser
					.getShieldClosedNum() < 0 ? 0 : AppConstants.currentUser
					.getShieldClosedNum()) + "人");
			shieldText.setText((AppConstants.currentUser.getShieldNum() < 0 ? 0
					: AppConstants.currentUser.getShieldNum()) + "人");
			blackListText.setText((AppConstants.currentUser.getBlackListNum() < 0 ? 0
					: AppConstants.currentUser.getBlackListNum()) + "人");
			switch (AppConstants.currentUser.getCardLevel()) {
			case 1:
				cardLevelText.setText(levelLabels[0]);
				break;
			case 2:
				cardLevelText.setText(levelLabels[1]);
				break;
			case 3:
				cardLevelText.setText(levelLabels[2]);
				break;
			}
			switch (AppConstants.currentUser.getContractLevel()) {
			case 1:
				contractLevelText.setText(levelLabels[0]);
				break;
			case 2:
				contractLevelText.setText(levelLabels[1]);
				break;
			case 3:
				contractLevelText.setText(levelLabels[2]);
				break;
			}
		}
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		Bundle bundle ;
		switch (v.getId()) {
		// The chosen target must be stored before the popup opens, because onClick reads it to
		// decide which level to change.
		case R.id.account_balance_wechat:
			// 修改通讯录级别
			this.targetType = KEY_CONTRACT_LEVEL;
			showLevelDialog();
			break;
		case R.id.account_balance_alipay:
			// Each row passes its own type code (5, 4 or 6) under the key "type". All three use
			// request code MSG_SHARE_DONE, so onActivityResult refreshes the counters after any of
			// them.
			bundle = new Bundle();
			bundle.putInt("type", 5);
			startPageForResult(this, CircleContactsSettingsActivity.class,
					bundle, AppConstants.MSG_SHARE_DONE);
			break;
		case R.id.layout_shield:
			bundle = new Bundle();
			bundle.putInt("type", 4);
			startPageForResult(this, CircleContactsSettingsActivity.class,
					bundle, AppConstants.MSG_SHARE_DONE);
			break;
		case R.id.layout_black_list:
			bundle = new Bundle();
			bundle.putInt("type", 6);
			startPageForResult(this, CircleContactsSettingsActivity.class,
					bundle, AppConstants.MSG_SHARE_DONE);
			break;
		case R.id.layout_card_level:
			// 修改名片级别
			this.targetType = KEY_CARD_LEVEL;
			showLevelDialog();
			break;
		}
	}

	/**
	 * Each call inflates fresh option views and a new PopupWindow, wiring all four options to this
	 * activity's onClick. The window is focusable, dismisses on an outside touch and appears at
	 * the bottom of the decor view.
	 */
	private void showLevelDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.popup_level_menus, null);
		optionAllText = (TextView) popupView
				.findViewById(R.id.option_all_friends);
		optionSecondDegreeText = (TextView) popupView
				.findViewById(R.id.option_two_degree_friends);
		optionFriendsText = (TextView) popupView
				.findViewById(R.id.option_friends);
		cancelText = (TextView) popupView.findViewById(R.id.btn_cancel);

		optionAllText.setOnClickListener(this);
		optionSecondDegreeText.setOnClickListener(this);
		optionFriendsText.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		dialog.setView(popupView);
		levelPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		levelPopup.setContentView(popupView);
		levelPopup.setTouchable(true);
		// 点击其他地方消失
		levelPopup.setOutsideTouchable(true);
		levelPopup.setAnimationStyle(R.style.levelPopuAnim);
		View rootView = getWindow().getDecorView();
		levelPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.option_all_friends:
			// The label changes as soon as the request is sent. A non-zero response status only
			// shows a toast, so the label keeps the picked level.
			if (KEY_CARD_LEVEL == this.targetType) {
				this.sendSwitchRequest(KEY_CARD_LEVEL, 1);
				cardLevelText.setText(levelLabels[0]);
			} else {
				this.sendSwitchRequest(KEY_CONTRACT_LEVEL, 1);
				contractLevelText.setText(levelLabels[0]);
			}
			// levelPopup is set by showLevelDialog, and these option views exist only after it has
			// run.
			if (levelPopup.isShowing()) {
				levelPopup.dismiss();
			}
			break;
		case R.id.option_two_degree_friends:
			if (KEY_CARD_LEVEL == this.targetType) {
				this.sendSwitchRequest(KEY_CARD_LEVEL, 2);
				cardLevelText.setText(levelLabels[1]);
			} else {
				this.sendSwitchRequest(KEY_CONTRACT_LEVEL, 2);
				contractLevelText.setText(levelLabels[1]);
			}
			if (levelPopup.isShowing()) {
				levelPopup.dismiss();
			}
			break;
		case R.id.option_friends:
			if (KEY_CARD_LEVEL == this.targetType) {
				this.sendSwitchRequest(KEY_CARD_LEVEL, 3);
				cardLevelText.setText(levelLabels[2]);
			} else {
				this.sendSwitchRequest(KEY_CONTRACT_LEVEL, 3);
				contractLevelText.setText(levelLabels[2]);
			}
			if (levelPopup.isShowing()) {
				levelPopup.dismiss();
			}
			break;
		case R.id.btn_cancel:
			if (levelPopup.isShowing()) {
				levelPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * action doubles as the request tag: 8 for the card level, 9 for the contacts level. hideNum
	 * is the chosen level, 1 to 3. If anything throws, the exception is printed and no request
	 * goes out.
	 */
	private void sendSwitchRequest(int action, int hideNum) {
		try {
			UserFriendsSwitchRequest request = new UserFriendsSwitchRequest();
			UserFriendsSwitchQuery query = request.getQuery();
			query.setAction(ActionType.fromValue(action));
			query.setHideNum(hideNum);
			asyncApiClient.send(request, callback, action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static entry point that lets code outside the class run the private response handler on a
	 * given activity.
	 */
	public static void handleSettingResponse(PrivacySettingsActivity activity,
			String content, int tag) {
		activity.handleResponse(content, tag);
	}

	private void handleResponse(String content, int tag) {
		try {
			UserFriendsSwitchResponse response = JsonUtil.parse(content,
					UserFriendsSwitchResponse.class);
			// Status 0 means success. Card-level and contacts-level responses take this same path.
			if (response.getQuery().getStatus() == 0) {
				setResult(AppConstants.RESULT_DONE);
				Intent intent = new Intent("com.gartenix.shakecard.mycard_refresh");
				sendBroadcast(intent);
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes the counters whenever the request code matches, whatever resultCode is.
		// AppConstants.currentUser must be non-null here.
		if (requestCode == AppConstants.MSG_SHARE_DONE) {
			closedNumText.setText((AppConstants.currentUser
					.getShieldClosedNum() < 0 ? 0 : AppConstants.currentUser
					.getShieldClosedNum()) + "人");
			shieldText.setText((AppConstants.currentUser.getShieldNum() < 0 ? 0
					: AppConstants.currentUser.getShieldNum()) + "人");
			blackListText.setText((AppConstants.currentUser.getBlackListNum() < 0 ? 0
					: AppConstants.currentUser.getBlackListNum()) + "人");
		}
	}

}
