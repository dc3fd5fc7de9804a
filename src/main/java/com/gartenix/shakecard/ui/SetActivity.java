/*
 * Runs the settings menu, whose rows are dispatched in onClick_Event to sub-pages, the FAQ web
 * page, the app store or the exit confirmation. "New" dots are shown for entries not yet marked in
 * DisplayUtils, and they are cleared when the matching page returns. Exit sets pendingAction and
 * shows the shared confirm dialog. The logout request then answers through logoutCallback into
 * handleLogoutResultFor, which clears the session and returns to MainActivity. The static getters
 * expose the dialog and the pending action to code outside the class.
 */
package com.gartenix.shakecard.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.UserLogoutRequest;
import com.gartenix.business.packet.UserLogoutResponse;
import com.gartenix.shakecard.R;
import com.easemob.chat.EMChatManager;

import unnamed.AppConfig;
import unnamed.DbHelper;
import unnamed.DisplayUtils;
import unnamed.HostActivity;
import unnamed.JsonParser;
import unnamed.RequestCallback;
import unnamed.SetDialogClickListener;
import unnamed.SetRequestListener;
import unnamed.ShakeDialog;
import unnamed.ToastUtil;

public class SetActivity extends HostActivity {
	/** 账号信息 */
	private final int REQUEST_ACCOUNT = 11;
	/** 隐私设置 */
	private final int REQUEST_PRIVACY = 12;
	/** 关于我们 */
	private final int REQUEST_ABOUT = 13;

	/**
	 * Tags for the pending confirm action; ACTION_LOGOUT is also sent as the logout request's tag.
	 */
	private static final int ACTION_LOGOUT = 1;
	private static final int ACTION_EXIT = 2;
	private int pendingAction;

	private ShakeDialog confirmDialog;

	private ImageView accountNewDot;
	private ImageView privacyNewDot;
	private ImageView aboutNewDot;
	private TextView versionNewDot;

	public static ShakeDialog getConfirmDialog(SetActivity instance) {
		return instance.confirmDialog;
	}

	public static int getPendingAction(SetActivity instance) {
		return instance.pendingAction;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initPage();
		initViews();
		initData();
	}

	private void initViews() {
		View ib = findViewById(R.id.btn_left_return);
		ib.setVisibility(View.GONE);
		setTitle(R.string.text_set_title);

		accountNewDot = (ImageView) findViewById(R.id.iv_ac_set_account_dot);
		privacyNewDot = (ImageView) findViewById(R.id.iv_ac_set_privacy_dot);
		aboutNewDot = (ImageView) findViewById(R.id.iv_ac_set_about_dot);
		versionNewDot = (TextView)findViewById(R.id.text5);//软件更新
		confirmDialog = new ShakeDialog(this, R.style.DialogStyle);
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setConfirmListener(new SetDialogClickListener(SetActivity.this));
		// The three entry dots appear while their mark is unset. The version marker works the
		// other way round and shows the update label only when "isVersion" is set.
		if (!DisplayUtils.isMarked(this, "account_info_new")) {
			accountNewDot.setVisibility(View.VISIBLE);
		}
		if (!DisplayUtils.isMarked(this, "setting_privacy_new")) {
			privacyNewDot.setVisibility(View.VISIBLE);
		}
		if (!DisplayUtils.isMarked(this, "about_new")) {
			aboutNewDot.setVisibility(View.VISIBLE);
		}
		if (DisplayUtils.isMarked(this, "isVersion")) {
			versionNewDot.setVisibility(View.VISIBLE);
		}
		confirmDialog.bindCancelClick();
	}

	private void initData() {

	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		Bundle args;
		switch (v.getId()) {
		case R.id.tv_ac_set_account:// 账号信息
			args = new Bundle();
			startPageForResult(this,AccountInfoActivity.class,args,REQUEST_ACCOUNT);
			break;
		case R.id.tv_ac_set_privacy:// 隐私设置
			args = new Bundle();
			// The privacy page gets the user id from MessageFragment.currentUserId.
			args.putLong("id", MessageFragment.currentUserId);
			startPageForResult(this,PrivacySettingsActivity.class,args,REQUEST_PRIVACY);
			break;
		case R.id.tv_ac_set_notice:// 通知设置
			startPage(this,SetNotificationActivity.class);
			break;
		case R.id.tv_ac_set_blacklist:// 黑名单
			args = new Bundle();
			args.putInt("type", CircleContactsSettingsActivity.TYPE_BLACKLIST);
			startPageWithBundle(this,CircleContactsSettingsActivity.class,args);
			break;
		case R.id.tv_ac_set_faq:// 常见问题
			args = new Bundle();
			args.putString("title", getString(R.string.text_faq));
			args.putString("url", "http://www.app-help.example/html/faq.html");
			startPageWithBundle(this,CommonWebViewActivity.class,args);
			break;
		case R.id.tv_ac_set_about:// 关于我们
			args = new Bundle();
			startPageForResult(this,AboutActivity.class,args,REQUEST_ABOUT);
			break;
		// Tries the market: scheme first. If no app handles it, the web store page is opened; if
		// that also fails, a toast is shown.
		case R.id.tv_ac_set_version:// 更新版本
			String packageName = getPackageName();
			try {
				Uri uri = Uri.parse("market://details?id=" + packageName);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				try {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
							+ packageName);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e1) {
					ToastUtil.show(this, "无法打开应用商店");
				}
			}
			break;
		case R.id.tv_ac_set_exit:
			pendingAction = ACTION_EXIT;
			confirmDialog.setMessageText("确定退出？");
			confirmDialog.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The account dot is cleared only on RESULT_OK, while the privacy and about dots are
		// cleared on any result code.
		if (resultCode == RESULT_OK && requestCode == REQUEST_ACCOUNT) {
			accountNewDot.setVisibility(View.GONE);
		} else if (requestCode == REQUEST_PRIVACY) {
			privacyNewDot.setVisibility(View.GONE);
		} else if (requestCode == REQUEST_ABOUT) {
			aboutNewDot.setVisibility(View.GONE);
		}
	}

	public static void requestLogoutFor(SetActivity instance) {
		instance.requestLogout();
	}

	private void requestLogout() {
		UserLogoutRequest request = new UserLogoutRequest();
		asyncApiClient.send(request, logoutCallback, ACTION_LOGOUT);
	}

	private RequestCallback logoutCallback = new SetRequestListener(SetActivity.this,
			SetActivity.this);

	public static void handleLogoutResultFor(SetActivity instance,
			String result) {
		instance.handleLogoutResult(result);
	}

	/**
	 * On status 0, clears the current user and card, broadcasts the login_out action, logs out of
	 * the chat SDK and deletes all Card rows. It then opens MainActivity with a slide animation,
	 * finishes the AllTabActivity instance and goes back from this screen. Other statuses show the
	 * server's description as a toast, and parse errors are printed and ignored.
	 */
	private void handleLogoutResult(String result) {
		try {
			UserLogoutResponse response = JsonParser.parse(result, UserLogoutResponse.class);
			if (response.getQuery().getStatus() == 0) {
				AppConfig.currentUser = null;
				AppConfig.currentCard = null;
				Intent intent = new Intent("com.gartenix.shakecard.login_out");
				sendBroadcast(intent);
				//登出环信
				EMChatManager.getInstance().logout();
				//清空Card数据库
				DbHelper.getInstance(this).deleteAll(Card.class);
				startActivity(new Intent(this,MainActivity.class));
				overridePendingTransition(R.anim.translate_in_from_left, R.anim.translate_out_to_right);
				AllTabActivity.getInstance().finish();
				onBackPressed();
			} else {
				String desc = response.getQuery().getDesc();
				ToastUtil.show(this, desc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
