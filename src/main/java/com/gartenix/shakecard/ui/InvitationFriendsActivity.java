/*
 * Deprecated screen for inviting friends. Two rows open FriendsCardActivity with a list type of 3
 * or 4. Two other rows post a fixed invitation through the share SDK to the platform chosen by the
 * tapped row. Share results go to shareListener, and onActivityResult passes activity results on
 * to the share SDK.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gartenix.shakecard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import unnamed.BaseActivity;
import unnamed.InvitationShareListener;
import unnamed.chb;
import unnamed.ciu;

@Deprecated
public class InvitationFriendsActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout friendsLayoutType3,friendsLayoutType4;
	private LinearLayout weixinShareLayout;
	private LinearLayout qqShareLayout;
	private UMShareListener shareListener = new InvitationShareListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_friends_activity);
		initActionBar();
		initViews();
	}

	private void initViews() {
		friendsLayoutType3 = (LinearLayout) findViewById(R.id.invite_type_3_list);
		friendsLayoutType4 = (LinearLayout) findViewById(R.id.invite_type_4_list);

		weixinShareLayout = (LinearLayout) findViewById(R.id.invite_friend_weixin_lay);
		qqShareLayout = (LinearLayout) findViewById(R.id.invite_friend_qq_lay);
		friendsLayoutType3.setOnClickListener(this);
		weixinShareLayout.setOnClickListener(this);
		friendsLayoutType4.setOnClickListener(this);
		qqShareLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the share SDK process results that come back to this activity.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds one share with fixed text, a target link, a title and a remote image, sends it to the
	 * given platform and reports the outcome to shareListener.
	 */
	private void shareToPlatform(chb platform) {
		ciu image = new ciu(this, "http://api.appserver.example/uploadfiles/fdsfdsfd");
		new ShareAction(this)
				.withText(
						"快摇名片，摇出新概念！我已加入到快摇名片了，你快来加入吧！加入通道：http://www.appserver.example/m/home.html")
				.withTargetUrl("http://www.appserver.example/m/home.html")
				.withTitle("快摇名片！").setPlatform(platform)
				.setCallback(shareListener).withMedia(image).share();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.invite_type_3_list:
			// The type value 3 or 4 is passed in the bundle to FriendsCardActivity; each case
			// builds its own bundle.
			Bundle bundle = new Bundle();
			bundle.putInt("type", 3);
			startPageWithBundle(this, FriendsCardActivity.class, bundle);
			break;
		case R.id.invite_type_4_list:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", 4);
			startPageWithBundle(this, FriendsCardActivity.class, bundle2);
			break;
		case R.id.invite_friend_weixin_lay:
			shareToPlatform(chb.WEIXIN);
			break;
		case R.id.invite_friend_qq_lay:
			shareToPlatform(chb.QQ);
			break;
		default:
			break;
		}
	}
}
