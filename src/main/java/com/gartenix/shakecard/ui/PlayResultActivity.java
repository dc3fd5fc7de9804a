/*
 * Shows the outcome of a payment. onCreate reads an integer state from the launching intent, and
 * updateResultView fills the heading, description and icon for success or failure. On success a
 * canned text message is built and passed to EMChatManager.importMessage once. The button and
 * back-key handlers then decide whether to open the tab page or simply go back.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.shakecard.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import unnamed.AppConstants;
import unnamed.BaseActivity;

/**
 * 支付结果页
 */
public class PlayResultActivity extends BaseActivity {
	/**
	 * Stays -1 until initViews reads the real value. 0 and 1 match the constants below; any other
	 * value leaves the layout untouched.
	 */
	private int state = -1;
	private TextView statusText;
	private TextView descriptionText, backButton;
	private ImageView resultIcon;
	private static final int STATE_FAILED = 0;
	private static final int STATE_SUCCESS = 1;
	private boolean restored;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_play_result);
		// A non-null saved state means the activity was recreated, so the success message must not
		// be imported a second time.
		restored = savedInstanceState != null;
		initViews();
	}

	private void initViews() {
		statusText = (TextView) findViewById(R.id.heading);
		Button reuseButton = (Button) findViewById(R.id.btn_add_home);
		descriptionText = (TextView) findViewById(R.id.hasSendTimes2);
		backButton = (TextView) findViewById(R.id.result_back);
		resultIcon = ((ImageView) findViewById(R.id.hasSendTimes2_head));
		reuseButton.setVisibility(View.GONE);
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		// Bundle.getInt returns 0 for a missing key, so a bundle without "state" shows the failure
		// view. The "INTENT_BUNDLE" extra itself must be present.
		state = bundle.getInt("state");
		this.updateResultView();
	}

	private void updateResultView() {
		switch (this.state) {
		case STATE_SUCCESS:
			statusText.setText("支付成功");
			descriptionText.setText(getResources().getString(R.string.success));
			resultIcon.setBackgroundResource(R.drawable.msg_sent);
			backButton.setVisibility(View.GONE);
			// The sender is set to the current user id both inside buildReceiptMessage and again
			// below, and the receipt field also gets that id.
			final EMMessage msg = buildReceiptMessage(MessageFragment.currentUserId + "");
			msg.setReceipt(MessageFragment.currentUserId + "");
			msg.setFrom(MessageFragment.currentUserId + "");
			if (!restored) {
				EMChatManager.getInstance().importMessage(msg, true);
			}
			break;
		case STATE_FAILED:
			descriptionText.setText(getResources().getString(R.string.failed));
			resultIcon.setBackgroundResource(R.drawable.msg_sent_fail);
			statusText.setText("支付未成功");
			backButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick_Event(View v) {
		switch (v.getId()) {
		case R.id.result_back:
			onBackPressed();
			break;
		case R.id.btn_back:
			if (STATE_SUCCESS == this.state) {
				startPage(this, AllTabActivity.class);
			} else {
				onBackPressed();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Starts the tab page, then still returns super's result, so the default back handling
			// runs as well.
			startPage(this, AllTabActivity.class);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds an incoming text message stamped with the current time. The recipient is set only
	 * when AppConstants.currentCard is non-null.
	 */
	private EMMessage buildReceiptMessage(String toChatUser) {
		EMMessage message = null;
		message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody("已经收到您的订单，我们将尽快处理，感谢您的支持！");
		message.addBody(txtBody);
		message.setFrom(toChatUser);
		if (AppConstants.currentCard != null) {
			message.setTo(AppConstants.currentCard.getUser().getId() + "");
		}
		message.setMsgTime(System.currentTimeMillis());
		return message;
	}
}
