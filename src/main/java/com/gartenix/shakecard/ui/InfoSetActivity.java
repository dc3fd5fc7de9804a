/*
 * Shows one contact's profile header and the per-contact switches (do not remind, top, hide,
 * moments shield, blacklist), and keeps them in step with the server. onCreate binds the views,
 * then reads the user and card ids from the intent bundle. For an ordinary contact it asks the
 * server for user details and card details; otherwise it restores the top and hide switches from
 * preferences. Each switch change goes out as a UserFriendsSwitchRequest tagged with its action
 * code. The shared requestCallback hands every reply back through the static dispatch methods to
 * the handle methods, which update preferences, the chat SDK's contacts and blacklist,
 * ContactFragment2.topUserIds or send refresh broadcasts.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.User;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.packet.UserFriendsSwitchRequest;
import com.gartenix.business.packet.UserFriendsSwitchResponse;
import com.gartenix.openapi.model.RequestQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.easemob.chat.EMContactManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ContactFragment2;
import unnamed.DbHelper;
import unnamed.DefaultCallback;
import unnamed.InfoSetCallback;
import unnamed.InfoSetClickListener;
import unnamed.InfoSetShareListener;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.PreferenceUtil;
import unnamed.ShareHelper;
import unnamed.ToastUtil3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class InfoSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private ToggleButton topToggle;
	private ToggleButton hideToggle;
	private ToggleButton receiverToggle;
	private ToggleButton shieldClosedToggle;
	private ToggleButton blacklistToggle;
	private RoundImageView3 avatarView;
	private TextView nameView;
	private TextView companyView;
	private ImageView relationshipIcon;
	private TextView jobView;
	private View jobRow;
	private ImageView vipIcon;
	/**
	 * Both stay 0 when the intent carries no INTENT_BUNDLE. A userId of 0 sends loadIntentData
	 * down the branch that reads the local top and hide flags.
	 */
	private long userId;
	private long cardId;
	private MessageDialog confirmDialog;
	private DisplayImageOptions displayOptions;
	private Card card;
	/**
	 * Each switch action code is passed to ActionType.fromCode for the query and also used as the
	 * callback tag, so handleSwitchResponse can tell which switch a reply belongs to.
	 */
	private static final int ACTION_DELETE_FRIEND = 1;
	private static final int ACTION_TOP_AND_HIDE = 2;
	private static final int ACTION_CIRCLE_PRIVACY = 3;
	private static final int ACTION_DO_NOT_REMIND = 4;
	private static final int ACTION_MOMENTS_PRIVACY = 6;
	private static final int ACTION_BLACKLIST = 7;
	/**
	 * These are the callback tags for the two detail requests, kept apart from the switch codes 1
	 * to 7 that travel in the same argument.
	 */
	private static final int REQUEST_USER_DETAILS = 10;
	private static final int REQUEST_CARD_DETAILS = 11;
	private ShareHelper cardActionHelper;
	/**
	 * This callback is shared by every request from this screen; the tag passed with each send is
	 * what tells the replies apart.
	 */
	DefaultCallback requestCallback = new InfoSetCallback(this, this);
	private UMShareListener shareListener = new InfoSetShareListener(this);

	/**
	 * Static accessors and dispatchers like this one let code outside the class, such as the
	 * listener and callback objects built with this activity, read its private state or reach its
	 * private methods.
	 */
	public static long getUserId(InfoSetActivity instance) {
		return instance.userId;
	}

	public static MessageDialog getConfirmDialog(InfoSetActivity instance) {
		return instance.confirmDialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoset_activity);
		initActionBar();
		initViews();
		// This must run after initViews, because it writes to the toggles that initViews finds.
		loadIntentData();
	}
	
	private void loadIntentData() {
		Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
		if(bundle!=null) {
			userId = bundle.getLong("id");
			cardId = bundle.getLong("cardId");
		}
		cardActionHelper = new ShareHelper(this,shareListener);
		//初始化拒收开关的状态 放在if判断之前
		boolean isChecked = PreferenceUtil.getBoolean(this, "DoNotRemind"+userId);
		// The listener is detached while the stored value is applied, so that setChecked does not
		// fire onCheckedChanged and send a do-not-remind request back to the server.
		receiverToggle.setOnCheckedChangeListener(null);
		receiverToggle.setChecked(isChecked);
		receiverToggle.setOnCheckedChangeListener(this);
		// Only a positive id that differs from MessageFragment.currentUserId is fetched from the
		// server. An id of 0 (no bundle) or the current id falls back to the locally stored
		// zhushouTop and zhushouhide flags.
		if(userId>0 && userId!=MessageFragment.currentUserId) {
			requestUserDetails(userId);
			// Card details are looked up by the user id, with query action code 2.
			requestCardDetails(userId,2);
		} else {
			boolean zhushouTop = PreferenceUtil.getBoolean(this, "zhushouTop");
			boolean zhushouhide = PreferenceUtil.getBoolean(this, "zhushouhide");
			topToggle.setChecked(zhushouTop);
			hideToggle.setChecked(zhushouhide);
		}
		// Avatar options: the default photo is shown while loading, for an empty uri and on
		// failure, and images are cached in memory and on disk as RGB_565 bitmaps.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.photo_default)
		.showImageForEmptyUri(R.drawable.photo_default)
		.showImageOnFail(R.drawable.photo_default)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true).build();
	}

	private void initViews() {
		setTitleText("资料设置");
		this.findViewById(R.id.title_common_tv_right).setVisibility(View.GONE);
		receiverToggle = (ToggleButton) findViewById(R.id.shobject_open);
		topToggle = (ToggleButton) findViewById(R.id.shobject_top);
		hideToggle = (ToggleButton) findViewById(R.id.shobject_shield_opened);
		shieldClosedToggle = (ToggleButton) findViewById(R.id.shobject_shield_closed);
		blacklistToggle = (ToggleButton) findViewById(R.id.shobject_blacklist);
		avatarView = (RoundImageView3)findViewById(R.id.common_avatar_imgv1);
		nameView = (TextView)findViewById(R.id.common_name_tv);
		companyView = (TextView)findViewById(R.id.common_company_tv);
		relationshipIcon = (ImageView)findViewById(R.id.common_relation_imgv1);
		jobView = (TextView)findViewById(R.id.common_job_name_tv);
		jobRow = findViewById(R.id.common_company_job_lay);
		vipIcon = (ImageView)findViewById(R.id.common_vip_imgv);
		// Every toggle routes to onCheckedChanged, which tells them apart by view id.
		receiverToggle.setOnCheckedChangeListener(this);
		topToggle.setOnCheckedChangeListener(this);
		hideToggle.setOnCheckedChangeListener(this);
		shieldClosedToggle.setOnCheckedChangeListener(this);
		blacklistToggle.setOnCheckedChangeListener(this);
		// One dialog is reused for each delete tap, and its confirm listener is built with this
		// activity.
		confirmDialog = new MessageDialog(this, R.style.alert_dialog);
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setMessageText("确定删除好友？");
		confirmDialog.setConfirmListener(new InfoSetClickListener(this));
		confirmDialog.bindCancelClick();
	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {
		case R.id.common_head_view_lay:
			// card stays null until handleCardDetailsResponse succeeds, so header and share taps
			// do nothing before then.
			if(card!=null) {
				Bundle bundle = new Bundle();
				bundle.putLong("id", card.getId());
				bundle.putLong("userId", card.getUser().getId());
				startPageWithBundle(this, FriendsDetailsActivity.class, bundle);
			}
			break;
		case R.id.card_share:
			if(card!=null){
				cardActionHelper.shareCard(card);
				cardActionHelper.showSharePanel();
            }
			break;
		case R.id.infoset_delete:
			confirmDialog.show();
			break;
		default:
			break;
		}
	}

	public static void dispatchSwitchRequest(InfoSetActivity instance, int action, long id, int open) {
		instance.sendSwitchRequest(action, id, open);
	}

	/**
	 * open is 1 to switch on and 2 to switch off, as onCheckedChanged computes it. The action code
	 * also goes out as the callback tag. Failures while building or sending are only printed.
	 */
	private void sendSwitchRequest(int action, long id, int open) {
		try {
			UserFriendsSwitchRequest request = new UserFriendsSwitchRequest();
			SubmitRequestQuery query = request.getQuery();
			query.setAction(ActionType.fromCode(action));
			query.setId(id);
			query.setOpen(open);
			asyncApiClient.send(request, requestCallback,action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求好友信息
	 * @param id
	 */
	private void requestUserDetails(long id) {
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			RequestQuery requestQuery = request.getQuery();
			// User details always use query action TWO with the contact's id.
			requestQuery.setAction(ActionType.TWO);
			requestQuery.setId(id);
			asyncApiClient.send(request, requestCallback, REQUEST_USER_DETAILS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求好友名片详情
	 * @param id
	 * @param action
	 */
	private void requestCardDetails(long id,int action) {
		try {
			CardDetailsRequest request = new CardDetailsRequest();
			RequestQuery requestQuery = request.getQuery();
			requestQuery.setAction(ActionType.fromCode(action));
			requestQuery.setId(id);
			asyncApiClient.send(request, requestCallback, REQUEST_CARD_DETAILS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void dispatchSwitchResponse(InfoSetActivity instance,
			String result, int actionType) {
		instance.handleSwitchResponse(result, actionType);
	}

	private void handleSwitchResponse(String result, int actionType) {
		try {
			// Status 0 means success. Any other status shows the server's desc as a toast and
			// changes nothing locally.
			UserFriendsSwitchResponse response = JsonUtil.parse(result, UserFriendsSwitchResponse.class);
			if (response.getQuery().getStatus() == 0) {
				// Marks the result so the calling screen can see that a setting changed.
				setResult(AppConstants.RESULT_DONE);
				if(actionType==ACTION_DELETE_FRIEND){
					// Deleting a friend also removes the chat contact, clears the ContactAgreed
					// and ContactInvited flags for this user, deletes the cached Card rows with
					// this userId and leaves the screen.
					EMContactManager.getInstance().deleteContact(userId+"");
					
					PreferenceUtil.putBoolean(getApplicationContext(), "ContactAgreed"+userId, false);
					PreferenceUtil.putBoolean(getApplicationContext(), "ContactInvited"+userId, false);
				
					DbHelper.getInstance(this).delete(Card.class, "userId=?", new String[]{userId+""});
					onBackPressed();
				} else if(actionType==ACTION_DO_NOT_REMIND) {
					// Stores the toggle's current state rather than the value that was sent.
					PreferenceUtil.putBoolean(this, "DoNotRemind"+userId, receiverToggle.isChecked());
				} else if(actionType==ACTION_TOP_AND_HIDE) {
					// The local zhushou flags are written only for the current user id, or when
					// cardId equals MessageFragment.requestCode.
					if(userId == MessageFragment.currentUserId||cardId==MessageFragment.requestCode) {
						PreferenceUtil.putBoolean(this, "zhushouTop", topToggle.isChecked());
						PreferenceUtil.putBoolean(this, "zhushouhide", hideToggle.isChecked());
					}
					// Keeps ContactFragment2.topUserIds in step with the top switch: switching off
					// removes the first matching id, and switching on appends the id.
					if (!topToggle.isChecked()) {
						for (int i = 0; i < ContactFragment2.topUserIds.size(); i++) {
							if (ContactFragment2.topUserIds.get(i)==userId) {
								ContactFragment2.topUserIds.remove(i);
								
								break;
							}
						}
					} else {
						ContactFragment2.topUserIds.add(userId);
					}
					//刷新通讯录列表
                    sendBroadcast(new Intent("com.gartenix.shakecard.history_refresh"));
				} else if(actionType == ACTION_CIRCLE_PRIVACY) {
					sendBroadcast(new Intent("com.gartenix.shakecard.circle_refresh"));//刷新动态列表
				} else if(actionType==ACTION_MOMENTS_PRIVACY) {
					sendBroadcast(new Intent("com.gartenix.shakecard.circle_refresh"));//刷新动态列表
				} else if (actionType==ACTION_BLACKLIST) {
					// Mirrors the blacklist switch in the chat SDK, again using the toggle's
					// current state.
					if(blacklistToggle.isChecked()) {
						EMContactManager.getInstance().addUserToBlackList(userId+"", true);
					} else{
						EMContactManager.getInstance().deleteUserFromBlackList(userId+"");
					}
				}
			} else {
			    ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void dispatchUserDetailsResponse(InfoSetActivity instance,
			String result) {
		instance.handleUserDetailsResponse(result);
	}
	
	private void handleUserDetailsResponse(String result) {
		try {
			UserDetailsResponse response = JsonUtil.parse(result, UserDetailsResponse.class);
			if (response.getQuery().getStatus() == 0) {
				User user = response.getQuery().getUser();
				// Each flag counts as on only when it equals 1; any other value turns the matching
				// switch off.
				int isDoNotRemind = user.getIsDoNotRemind();
				int isShield = user.getIsShield();
				int isTop = user.getIsTop();
				int isBlacklist = user.getIsBlacklist();
				int isShieldClosed = user.getIsShieldClosed();
				if(isDoNotRemind==1) {
					// The do-not-remind value is also saved under DoNotRemind plus the user id,
					// the same key loadIntentData reads at start.
					receiverToggle.setChecked(true);
					PreferenceUtil.putBoolean(getApplicationContext(), "DoNotRemind"+user.getId(), true);
				} else {
					PreferenceUtil.putBoolean(getApplicationContext(), "DoNotRemind"+user.getId(), false);
					receiverToggle.setChecked(false);
				}
				// The listeners are attached here, so each setChecked that changes a switch also
				// runs onCheckedChanged.
				hideToggle.setChecked(isShield==1);
				topToggle.setChecked(isTop==1);
				shieldClosedToggle.setChecked(isShieldClosed==1);
				blacklistToggle.setChecked(isBlacklist==1);
			} else {
			    ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void dispatchCardDetailsResponse(InfoSetActivity instance,String result){
		instance.handleCardDetailsResponse(result);
	}
	
	private void handleCardDetailsResponse(String result) {
		try {
			CardDetailsResponse response = JsonUtil.parse(result, CardDetailsResponse.class);
			if(response.getQuery().getStatus()==0){
				// The card is kept for the header and share taps in onClick_Event.
				card =  response.getQuery().getCard();
				// The avatar loads only when the card has an image; its path is appended to the
				// upload base address.
				if(card.getImage()!=null)
					ImageLoader.getInstance().displayImage("http://api.appserver.example/uploadfiles/"+card.getImage().getPath(), avatarView, displayOptions);
				nameView.setText(card.getName());
				String company = "";
				// A missing company, or one with an empty name, counts as no company.
				if(card.getCompany()!=null && !TextUtils.isEmpty(card.getCompany().getName())) {
					company = card.getCompany().getName();
				}
				String job = card.getJob();
				// There are four cases, by which of company and job are present. Both: the
				// combined row shows both texts. Neither: companyView shows the placeholder text.
				// Only job: jobView is shown. Only company: companyView is shown. For example, a
				// company with an empty job hides jobRow and jobView and shows the company name.
				if(!TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
					jobRow.setVisibility(View.VISIBLE);
					companyView.setVisibility(View.VISIBLE);
					jobView.setVisibility(View.VISIBLE);
					companyView.setText(company);
					jobView.setText(job);
				} else if(TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
					jobRow.setVisibility(View.GONE);
					companyView.setVisibility(View.VISIBLE);
					companyView.setText("暂无公司职位");
					jobView.setVisibility(View.GONE);
				} else if(TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
					jobRow.setVisibility(View.GONE);
					companyView.setVisibility(View.GONE);
					jobView.setVisibility(View.VISIBLE);
					jobView.setText(job);
				} else if(!TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
					jobRow.setVisibility(View.GONE);
					companyView.setVisibility(View.VISIBLE);
					jobView.setVisibility(View.GONE);
					companyView.setText(company);
				} 
				int relationshipType = card.getUser().getRelationship();
				LogUtil.error("AppLog", "relationship:"+relationshipType);
				if(relationshipType==1) {//业务联系
					relationshipIcon.setImageResource(R.drawable.bg_ywlx);
					relationshipIcon.setVisibility(View.VISIBLE);
				} else if(relationshipType==2) {//生活联系
					relationshipIcon.setVisibility(View.VISIBLE);
					relationshipIcon.setImageResource(R.drawable.bg_shlx);
				} else {//不显示
					relationshipIcon.setVisibility(View.GONE);
				}
				
				// The VIP icon shows only when vip equals 1.
				if(card.getUser().getVip()==1) {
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
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Each switch maps to one action code, with open set to 1 when checked and 2 when not. For
		// instance, checking the blacklist switch sends action 7 with open 1, and the reply is
		// handled later in handleSwitchResponse.
		switch (button.getId()) {
		case R.id.shobject_open:
			sendSwitchRequest(ACTION_DO_NOT_REMIND, userId, isChecked ? 1:2);
			// The raw state is also stored under the key receiver, separately from the per-user
			// DoNotRemind key that is written once the server accepts the change.
			PreferenceUtil.putBoolean(this, "receiver", isChecked);
			break;
		case R.id.shobject_shield_closed:
			sendSwitchRequest(ACTION_MOMENTS_PRIVACY, userId, isChecked ? 1:2);
			break;
		case R.id.shobject_shield_opened:
			sendSwitchRequest(ACTION_CIRCLE_PRIVACY, userId, isChecked ? 1:2);
			break;
		case R.id.shobject_blacklist:
			sendSwitchRequest(ACTION_BLACKLIST, userId, isChecked ? 1:2);
			break;
		case R.id.shobject_top:
			sendSwitchRequest(ACTION_TOP_AND_HIDE, userId, isChecked ? 1:2);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the share SDK so it sees results coming back to this activity.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
