/*
 * Shows a friend-validation screen for one target user and sends that user a friend request with a
 * short message. onCreate fills the header from the intent bundle, prefills the message, builds a
 * custom toast and then asks the server for the target's card details. The results of both server
 * calls come back through FriendValidateCallback into the static dispatch methods, which hand them
 * to the private handlers. A successful card response refines the header views. A successful
 * friend request also adds the user as an Easemob contact, sets RESULT_DONE and leaves the screen.
 * The same userId drives the card query, the friend request and the contact add.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.business.packet.UserFriendsSwitchRequest;
import com.gartenix.business.packet.UserFriendsSwitchResponse;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.DefaultCallback;
import unnamed.DensityUtil2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.FriendValidateCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.ToastUtil3;

/**
 * 好友验证页面*/
public class FriendValidateActivity extends BaseActivity {

	private RoundImageView3 avatarView;  //大头像
	private ImageView  vipIcon, relationIcon;// 身份
	private TextView   companyText, jobText, nameText;// 公司名字，	职位名字,名字
	private View divider;	//分割线
	private EditText messageInput;  //描述信息
	
	private String headerImage,  //头像
	 englishName,// 公司名字
	 username;  //名字

	private long userId; // 当前用户id
	/**
	 * Used twice: as the value passed to setOpen and as the request tag for the friend request.
	 */
	private static final int OPEN_ACCEPT = 1; // 邀请好友
	/**
	 * Turned into an ActionType through ActionType.fromCode when the card query is built.
	 */
	private static final int ACTION_CARD_DETAILS = 2;// 查询名片
	private DisplayImageOptions imageOptions; // 加载图片的选项
	/**
	 * Built once in onCreate and shown only after the server accepts the friend request.
	 */
	private Toast inviteToast;  // 【确保邀请好友成功】弹框提示
	
	/**
	 * The toast is created here but not shown, so the lint warning about an unshown Toast is
	 * suppressed.
	 */
	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_validate);

		avatarView = (RoundImageView3) findViewById(R.id.validate_avatar);
		companyText = (TextView) findViewById(R.id.card_cv_company);
		nameText = (TextView) findViewById(R.id.card_cv_name);
		relationIcon = (ImageView) findViewById(R.id.card_cv_relationship);
		jobText = (TextView) findViewById(R.id.card_cv_job);
		divider = findViewById(R.id.card_cv_center_line);
		vipIcon = (ImageView) findViewById(R.id.card_cv_vip);
		messageInput = (EditText) findViewById(R.id.validate_input);
		
		setTitleText("好友验证");
		Button right_button = (Button) findViewById(R.id.functionButton);
		right_button.setText("发送");
		right_button.setTextColor(getResources().getColor(R.color.warm_grey));
		
		imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.big_avatar_default3) 
        .showImageForEmptyUri(R.drawable.big_avatar_default3) 
        .showImageOnFail(R.drawable.big_avatar_default3) 
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
        .build();

		// If the bundle is absent, userId stays 0 and the card request at the end of onCreate is
		// still sent with id 0.
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {  
			this.userId = bundle.getLong("id");
			this.username = bundle.getString("username");
			this.englishName = bundle.getString("englishName");
			this.headerImage = bundle.getString("headerImg");
			if(username != null){
				nameText.setText(username);
			}
			if(englishName != null){
				companyText.setText(englishName);
			}
			if(!TextUtils.isEmpty(headerImage)){
				// The avatar URL is the fixed upload base with the relative path from the bundle
				// appended, so only a relative file path is expected here.
				String url = "http://api.cardservice.example/uploadfiles/" + this.headerImage;
				ImageLoader.getInstance().displayImage(url, avatarView, imageOptions);
			}
			
		}
		// The prefilled text is "我是" plus the current card's name, and only when a current card
		// exists. The user can edit or clear it before sending.
		if(AppConstants.currentCard!=null){  
			messageInput.setText("我是" + AppConstants.currentCard.getName());
		}

		
		inviteToast = Toast.makeText(this, "好友验证邀请已发送",Toast.LENGTH_LONG);
		inviteToast.setGravity(Gravity.CENTER, 0, 0);
		// The cast relies on the default toast view being a LinearLayout. The checkmark is
		// inserted at index 0 so that it appears above the message text.
		LinearLayout toastLayout = (LinearLayout) inviteToast.getView();
		toastLayout.setPadding(DensityUtil2.dip2px(20), DensityUtil2.dip2px(20),
				DensityUtil2.dip2px(20), DensityUtil2.dip2px(20));
		ImageView imageCodeProject = new ImageView(getApplicationContext());
		imageCodeProject.setImageResource(R.drawable.common_checked);
		imageCodeProject.setPadding(0, 0, 0, DensityUtil2.dip2px(8));
		toastLayout.addView(imageCodeProject, 0);
		// This runs last, after the views and imageOptions exist, because the response handler
		// writes to both.
		requestCardDetails(this.userId,ACTION_CARD_DETAILS);

	}

	// 请求查询名片
	private void requestCardDetails(long userId, int action) {
		try {

			CardDetailsRequest request = new CardDetailsRequest();
			RequestQuery query = request.getQuery();
			query.setAction(ActionType.fromCode(action));
			query.setId(userId);

			// The literal tag 2 has the same value as ACTION_CARD_DETAILS. Send failures are only
			// printed, and the header keeps the bundle values.
			asyncApiClient.send(request, this.responseListener, 2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This field initializer runs when the activity is constructed, before onCreate, and passes
	 * this activity as both arguments.
	 */
	DefaultCallback responseListener = new FriendValidateCallback(this, this);

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.clear_input_button:
			this.messageInput.setText("");
			break;
		case R.id.functionButton:
			this.sendFriendRequest(userId,OPEN_ACCEPT);
			break;
		}
	}

	// 发送好友请求
	private void sendFriendRequest(long userid, int action) {

		try {
			UserFriendsSwitchRequest request = new UserFriendsSwitchRequest();
			SubmitRequestQuery query = request.getQuery();

			// The action is fixed at ActionType.ONE. The action argument goes to setOpen instead,
			// and the content is the message text as it is right now, which may be empty.
			query.setAction(ActionType.ONE);
			query.setId(userid);
			query.setOpen(action);
			query.setContent(this.messageInput.getText().toString());

			asyncApiClient.send(request, responseListener, OPEN_ACCEPT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchFriendSwitchResult(
			final FriendValidateActivity activity, final String result) {

		activity.handleFriendSwitchResult(result);
	}

	private void handleFriendSwitchResult(String result) {
		UserFriendsSwitchResponse response;
		try {
			response = (UserFriendsSwitchResponse) JsonUtil.fromJson(result,
					UserFriendsSwitchResponse.class);

			// Status 0 means success. Any other status only shows the server's desc, and the
			// screen stays open.
			if (response.getQuery().getStatus() == 0) {
				try {
					// 请求添加环信好友
					LogUtil.debug("test", "id: "+userId);
					// The Easemob username is the numeric userId turned into a string, and the
					// message text is reused as the invitation reason. If addContact throws, a
					// failure toast is shown, but the result is still set and the screen still
					// closes below.
					EMContactManager.getInstance().addContact(userId + "", messageInput.getText().toString());
					inviteToast.show();
				} catch (EaseMobException e) {
					e.printStackTrace();
					ToastUtil3.show(this, "邀请好友失败");
				}

				setResult(AppConstants.RESULT_DONE);

				// Calling onBackPressed closes the screen and also hides the keyboard through the
				// override below.
				this.onBackPressed();
			}else{
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchCardDetailsResult(
			FriendValidateActivity activity, String result) {
		activity.handleCardDetailsResult(result);
	}

	/**
	 * On success this overrides the name, company and avatar that onCreate took from the bundle.
	 * Any exception, such as a card with no user, is printed and leaves the views as they were at
	 * that point.
	 */
	private void handleCardDetailsResult(String result) {

		try {
			CardDetailsResponse response = (CardDetailsResponse) JsonUtil.fromJson(
					result, CardDetailsResponse.class);

			if (response.getQuery().getStatus() == 0) {
				Card card = response.getQuery().getCard();
				// With no image the avatar keeps whatever onCreate loaded, or the default
				// drawable.
				if (card.getImage() != null) {
					String url = "http://api.cardservice.example/uploadfiles/"
							+ card.getImage().getPath();
					ImageLoader.getInstance().displayImage(url, this.avatarView,
							imageOptions);
				}
				

				// 设置姓名
				this.nameText.setText(card.getName());
				
				// Stays empty when the company object is null or its name is empty, so both cases
				// take the "no company" branches below.
				String nowCompany = "";
				
				// 显示规则 1.公司和职位名字都不为空 才显示分割线
				// 2.分割线显示，公司名跟职位才显示 3.公司名跟职位都不显示的时候 显示“暂无公司职位”
				// 4.如果只有公司有名字，那么显示公司名，隐藏职位
				// 5.只有职位有名字，那么显示职位，隐藏公司名

				if (card.getCompany() != null &&  !TextUtils.isEmpty(card.getCompany().getName())) {
					nowCompany = card.getCompany().getName();
				}

				String job = card.getJob();

				// The four branches cover every empty and non-empty pairing. For example, company
				// "A" with job "" shows only "A". Company "" with job "" shows "暂无公司职位" in the
				// company view. The divider is visible only when both are present.
				if (!TextUtils.isEmpty(nowCompany) && !TextUtils.isEmpty(job)) {// 1.公司和职位名字都不为空
					// 显示分割线
					this.divider.setVisibility(View.VISIBLE);
					// 2.显示公司职位布局
					this.companyText.setVisibility(View.VISIBLE);
					this.companyText.setText(nowCompany);
					this.jobText.setVisibility(View.VISIBLE);
					this.jobText.setText(job);
				} else if (TextUtils.isEmpty(nowCompany)
						&& TextUtils.isEmpty(job)) { // 3.公司与职位为空
					// 隐藏分割线
					this.divider.setVisibility(View.GONE);
					// 		 显示companyText
					this.companyText.setVisibility(View.VISIBLE);
					this.companyText.setText("暂无公司职位");
					// 隐藏jobText
					this.jobText.setVisibility(View.GONE);
				} else if (TextUtils.isEmpty(nowCompany)
						&& !TextUtils.isEmpty(job)) {// 4.只有职位有名字，那么显示职位，
					// 隐藏分割线
					this.divider.setVisibility(View.GONE);
					// 隐藏公司名
					this.companyText.setVisibility(View.GONE);
					// 显示职位名
					this.jobText.setVisibility(View.VISIBLE);
					this.jobText.setText(job);
				} else if (!TextUtils.isEmpty(nowCompany)
						&& TextUtils.isEmpty(job)) {// 5.只有公司有名字，那么显示公司名，隐藏职位
					// 隐藏分割线
					this.divider.setVisibility(View.GONE);
					// 隐藏jobText
					this.jobText.setVisibility(View.GONE);
					// 只显示公司名
					this.companyText.setText(nowCompany);			
					// 显示公司职位布局
					this.companyText.setVisibility(View.VISIBLE);
				}
				
				// 人脉显示
				int relationship = card.getUser().getRelationship();
				// A relationship of 1 shows the follower badge, 2 shows the friend badge, and any
				// other value hides the badge.
				if (relationship == 1) { // 粉丝
					this.relationIcon
							.setImageResource(R.drawable.holder_item_avatar_follower_bg3);
					this.relationIcon.setVisibility(View.VISIBLE);
				} else if (relationship == 2) { // 朋友
					this.relationIcon.setVisibility(View.VISIBLE);
					this.relationIcon
							.setImageResource(R.drawable.holder_item_avatar_friend_bg3);
				} else {
					this.relationIcon.setVisibility(View.GONE);
				}

				// vip用户
				if (card.getUser().getVip() == 1) {
					this.vipIcon.setVisibility(View.VISIBLE);
				} else {
					this.vipIcon.setVisibility(View.GONE);
				}
			}else{
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The keyboard is hidden after the super call has started finishing the activity.
		ImageUtils.hideKeyboard(this);
	}
}
