/*
 * Drives the account screen: it loads the signed-in user and then that user's card from the API,
 * and shows the name, phone, avatar, counters and paired-device state. Requests go out through
 * asyncApiClient with a numeric task id and come back through DataCallback, which routes each id
 * to its handle method. A successful user-details reply stores the user in AppConstants, chains
 * the card-details request, may start WebSocketConnectThread and logs into the chat SDK. Socket
 * payloads reach handleWebSocketMessage, become a Bundle posted to uiHandler, and
 * updateRedDotCounts adds such a Bundle to counts kept in preferences. deviceState, set from user
 * details and from scanner results, decides which scan screen a device click opens, while a
 * receiver held from onAttach to onDestroy reloads or redraws the card on login, logout and
 * card-change broadcasts.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.Device;
import com.gartenix.business.model.User;
import com.gartenix.business.model.WebSocket;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.business.packet.PositionSubmitRequest;
import com.gartenix.business.packet.PositionSubmitResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.packet.UserUpdateRequest;
import com.gartenix.business.packet.UserUpdateResponse;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.gartenix.zxing.activity.CaptureActivity;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.io.UnsupportedEncodingException;

import unnamed.ActionType;
import unnamed.DefaultCallback;
import unnamed.DensityUtil;
import unnamed.AppConstants;
import unnamed.BaseFragment;
import unnamed.MineHandler;
import unnamed.MineFragmentClickListener;
import unnamed.MineFragmentShareListener;
import unnamed.AccountCreateCallback;
import unnamed.WebSocketConnectThread;
import unnamed.ShareHelper;
import unnamed.RequestError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.Logger2;
import unnamed.DialogBuilder;
import unnamed.MessageUtil;
import unnamed.PendingTask;
import unnamed.ToastUtil3;
import unnamed.LogUtil;
import unnamed.PreferenceUtil;
import unnamed.JsonUtil;
import unnamed.SessionHolder;

@SuppressLint("NewApi")
public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Task id for the position request, kept apart from the ids 3, 4 and 5 that DataCallback also
	 * switches on.
	 */
	private static final int REQUEST_POSITION_SUBMIT = 52;
	
	/**
	 * These values serve both as request codes passed to the scan screens and as result codes
	 * compared in onActivityResult, so several of them share the value 1.
	 */
	public static final int SCAN_TYPE_DEFAULT = 1;
	public static final int SCAN_TYPE_CAPTURE = 2;
	public static final int SCAN_TYPE_RESULT = 1;
	public static final int STATE_UNBOUND = 2;
	public static final int STATE_CONNECTABLE = 1;
	public static final int STATE_SCANNED = 3;
	public static final int MSG_UPDATE_RED_DOTS = 4;
	/**
	 * Starts at -1, which matches no case in launchDeviceAction, so a device click does nothing
	 * until user details or a scan result have set a state.
	 */
	public int deviceState = -1;
	/**
	 * Set and read only through the static accessors below; onDestroy closes it if present.
	 */
	private PendingTask pendingTask;
	private ImageView vipBadge;
	private ImageView redDotMyCard;
	private ImageView redDotVisitor;
	private ImageView redDotLeave;
	private ImageView redDotCompany;
	private LinearLayout cardsPanel;
	private LinearLayout batteryPanel;
	/**
	 * Only changed through setHasSyncedUser; while it stays false, each successful user-details
	 * reply starts another sync thread.
	 */
	private boolean hasSyncedUser;
	private LinearLayout connectPanel;
	private LinearLayout deviceInfoPanel;
	private RoundImageView3 avatarImage;
	private RelativeLayout headerPanel;
	private ImageView imageConnectTitle;
	private TextView textConnectTitle;
	private TextView deviceInfoText;
	private TextView batteryText;
	private RelativeLayout loginPanel;
	private LinearLayout messagePanel;
	private LinearLayout profilePanel;
	private ImageView batteryIcon;
	private LinearLayout accountPanel;
	private LinearLayout shareItemPanel;
	private LinearLayout settingsPanel;
	private DisplayImageOptions imageOptions;
	private TextView messageCountText;
	private LinearLayout devicePanel;
	private TextView statusMessageText;
	private TextView callerCountText;
	private TextView companyCountText;
	private SwipeRefreshLayout refreshLayout;
	private AccountReceiver accountReceiver;
	private ShareHelper shareHelper;
	private TextView phoneText;
	private TextView nameText;
	private DataCallback dataCallback;
	/**
	 * Created on the first socket message and reused, so each later push plays the same
	 * notification sound without another lookup.
	 */
	private Ringtone ringtone;

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new MineHandler(this);
	private View.OnClickListener clickListener = new MineFragmentClickListener(
			this);
	private UMShareListener shareListener = new MineFragmentShareListener(
			this);

	/**
	 * These static accessors let the helper classes (handler, click and share listeners, connect
	 * thread, account callback) reach private state without the fields being made public.
	 */
	public static void setPendingTask(MineFragment mine, PendingTask pendingTask) {
		mine.pendingTask = pendingTask;
	}

	public static PendingTask getPendingTask(MineFragment mine) {
		return mine.pendingTask;
	}

	public static ImageView getRedDotMyCard(MineFragment mine) {
		return mine.redDotMyCard;
	}
	
	
	public static ImageView getRedDotVisitor(MineFragment mine) {
		return mine.redDotVisitor;
	}
	
	public static ImageView getRedDotLeave(MineFragment mine) {
		return mine.redDotLeave;
	}
	
	
	public static ImageView getRedDotCompany(MineFragment mine) {
		return mine.redDotCompany;
	}
	

	public static ShareHelper getShareHelper(MineFragment mine) {
		return mine.shareHelper;
	}

	public static void setHasSyncedUser(MineFragment mine, boolean hasSyncedUser) {
		mine.hasSyncedUser = hasSyncedUser;
	}

	public static Handler getUiHandler(MineFragment mine) {
		return mine.uiHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The callback is built here with the host activity, so it must exist before any request
		// below is sent from onViewCreated or onStart.
		View layoutView = inflater.inflate(R.layout.fragment_mine, container,
				false);
		dataCallback = new DataCallback(getActivity());
		return layoutView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding views first matters because findViews ends by sending the position request,
		// whose callback touches refreshLayout.
		findViews(view);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// One receiver per attach; it stays registered until onDestroy unregisters it from the
		// same activity.
		accountReceiver = new AccountReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.gartenix.shakecard.login");
		intentFilter.addAction("com.gartenix.shakecard.login_out");
		intentFilter.addAction("com.gartenix.shakecard.mycard_refresh");
		intentFilter.addAction("com.gartenix.shakecard.mycard_update");
		// From API 33 the export flag is passed; RECEIVER_NOT_EXPORTED limits delivery of these
		// four actions to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(accountReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(accountReceiver, intentFilter);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.log("test", "onStart");
		// Reloads user details each time the fragment becomes visible, which in turn reloads the
		// card.
		requestUserDetails();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (accountReceiver != null) {
			// Matches the registration in onAttach; without it the activity would keep a receiver
			// pointing at a dead fragment.
			getActivity().unregisterReceiver(accountReceiver);
		}
		DialogBuilder.clear();
		// the counters' socket goes with the screen (a later login opens its own)
		if (pendingTask != null) {
			pendingTask.close();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void findViews(View view) {
		avatarImage = (RoundImageView3) view.findViewById(R.id.imgPortrait);
		nameText = (TextView) view.findViewById(R.id.txtName);
		phoneText = (TextView) view.findViewById(R.id.txtTelephone);
		deviceInfoText = (TextView) view.findViewById(R.id.txtHint);
		devicePanel = (LinearLayout) view
				.findViewById(R.id.layoutBattery);
		batteryPanel = (LinearLayout) view
				.findViewById(R.id.layoutDevice);
		callerCountText = (TextView) view.findViewById(R.id.txtObserveNum);
		companyCountText = (TextView) view.findViewById(R.id.txtleaveMsgNum);
		statusMessageText = (TextView) view.findViewById(R.id.txtMood);
		redDotMyCard = (ImageView) view.findViewById(R.id.img_red_dot);
		redDotCompany= (ImageView) view.findViewById(R.id.img_red_dot3);
		redDotLeave= (ImageView) view.findViewById(R.id.img_msg_Leave);
		connectPanel = (LinearLayout) view
				.findViewById(R.id.layoutConnectToEarn);
		deviceInfoPanel= (LinearLayout) view
				.findViewById(R.id.layoutDeviceInformation);
		messageCountText= (TextView) view.findViewById(R.id.txtMessageNum);
		cardsPanel= (LinearLayout) view.findViewById(R.id.layoutbusinessCardManger);
		batteryIcon= (ImageView) view.findViewById(R.id.imgPower);
		batteryText= (TextView) view.findViewById(R.id.txtRemainPower);
		redDotVisitor= (ImageView) view.findViewById(R.id.img_myPeople_status);
		headerPanel = (RelativeLayout) view.findViewById(R.id.mine_layout);
		// Every tappable row shares one listener, which tells the rows apart by the clicked view.
		headerPanel.setOnClickListener(clickListener);
		imageConnectTitle = (ImageView) view
				.findViewById(R.id.img_connect);
		textConnectTitle = (TextView) view.findViewById(R.id.txt_connect);
		loginPanel = (RelativeLayout) view
				.findViewById(R.id.layoutLoginOrRegister);
		loginPanel.setOnClickListener(clickListener);
		messagePanel = (LinearLayout) view.findViewById(R.id.msg_layout);
		profilePanel = (LinearLayout) view
				.findViewById(R.id.personalInformation);
		accountPanel = (LinearLayout) view
				.findViewById(R.id.mAccountsecurity);
		shareItemPanel = (LinearLayout) view.findViewById(R.id.layoutClickShare);
		settingsPanel = (LinearLayout) view.findViewById(R.id.layoutSystemSetting);
		vipBadge= (ImageView) view.findViewById(R.id.vipBadge);
		messagePanel.setOnClickListener(clickListener);
		profilePanel.setOnClickListener(clickListener);
		accountPanel.setOnClickListener(clickListener);
		connectPanel.setOnClickListener(clickListener);
		deviceInfoPanel.setOnClickListener(clickListener);
		settingsPanel.setOnClickListener(clickListener);
		shareItemPanel.setOnClickListener(clickListener);
		cardsPanel.setOnClickListener(clickListener);
		view.findViewById(R.id.layout_company_status).setOnClickListener(clickListener);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeResources(android.R.color.black,
				android.R.color.holo_blue_dark,
				android.R.color.holo_orange_dark,
				android.R.color.holo_red_dark);
		refreshLayout.setOnRefreshListener(this);
		// Avatar loads show the default image while loading and on failure, are cached in memory
		// and on disk, and decode as RGB_565 to halve memory per pixel compared with ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.avatar_default32).showImageOnLoading(R.drawable.avatar_default32)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The share helper reports back through shareListener; its results also arrive through
		// onActivityResult below.
		shareHelper = new ShareHelper(getActivity(), shareListener);
		// The position is submitted once per view creation, not on refresh.
		requestPositionSubmit();
	}

	public static void startScanFromFragment(MineFragment layoutMine) {
		layoutMine.launchDeviceAction();
	}

	/**
	 * The request code passed to each screen equals the state it was opened from (1, 2 or 3), so
	 * onActivityResult can tell which screen returned and act on its result code.
	 */
	private void launchDeviceAction() {
		switch (deviceState) {
		case STATE_CONNECTABLE:
			// A bound device opens the scan result page in default mode; a battery level may come
			// back from it.
			Bundle bundle = new Bundle();
			bundle.putInt("type", SCAN_TYPE_DEFAULT);
			startPageForResult(ScanResultActivity.class, bundle, SCAN_TYPE_DEFAULT);
			break;
		case STATE_UNBOUND:
			// With no bound device the QR capture screen opens so a device can be bound.
			startActivityForResult(new Intent(getActivity(),
					CaptureActivity.class), STATE_UNBOUND);
			break;
		case STATE_SCANNED:
			bundle = new Bundle();
			bundle.putInt("type", STATE_SCANNED);
			startPageForResult(ScanResultActivity.class, bundle, STATE_SCANNED);
			break;
		}
	}

	/**
	 * Red dots are restored from flags persisted by updateRedDotCounts, with the same flag-to-view
	 * pairing; this method only turns dots on and never hides one.
	 */
	private void showCardInfo(Card card) {
		if (PreferenceUtil.getBoolean(getActivity(), AppConstants.KEY_MY_STATUS_DOT)) {
			redDotMyCard.setVisibility(View.VISIBLE);
		}
		
		if (PreferenceUtil.getBoolean(getActivity(), AppConstants.KEY_MY_VISITORS_DOT)) {
			redDotVisitor.setVisibility(View.VISIBLE);
		}
		
		if (PreferenceUtil.getBoolean(getActivity(), AppConstants.KEY_LEAVE_MESSAGE_DOT)) {
			redDotCompany.setVisibility(View.VISIBLE);
		}
		 
		if (PreferenceUtil.getBoolean(getActivity(), AppConstants.KEY_COMPANY_STATUS_DOT)) {
			redDotLeave.setVisibility(View.VISIBLE);
		}
		// A null card shows the logged-out placeholder name, a blank phone and the default avatar,
		// as happens after logout when AppConstants.currentCard has been cleared.
		if (card == null) {
			nameText.setText("未登录");
			phoneText.setText("");
			avatarImage.setImageResource(R.drawable.avatar_default32);
		} else {
			nameText.setText(card.getName());
			// Only the first mobile number is shown; with no numbers the previous phone text stays
			// on screen.
			if (card.getMobiles() != null && card.getMobiles().size() > 0) {
				phoneText.setText(card.getMobiles().get(0));
			}
			// An empty image path falls back to the default avatar; otherwise the path is appended
			// to the upload base and loaded asynchronously with imageOptions.
			if (TextUtils.isEmpty(card.getImagePath())) {
				avatarImage.setImageResource(R.drawable.avatar_default32);
			} else {
				ImageLoader.getInstance().displayImage(
						"http://api.cardapp.example/uploadfiles/"
								+ card.getImagePath(), avatarImage,
						imageOptions);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the share SDK first so share flows started through shareHelper
		// receive their outcome.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
		LogUtil.log("friendsActivity", "requestCode: " + requestCode);
		// Result code 1 from the capture screen (request code 2) hides both device panels.
		if (resultCode == STATE_CONNECTABLE) {
			if (requestCode == STATE_UNBOUND) {
				devicePanel.setVisibility(View.GONE);
				batteryPanel.setVisibility(View.GONE);
			}
		} else if (resultCode == STATE_SCANNED) {
			// Result code 3 marks the device as scanned, which stops later user-details replies
			// from overwriting the device panel; only the default scan page (request code 1)
			// supplies a battery level, read with a default of 0.
			deviceState = STATE_SCANNED;
			if (requestCode == SCAN_TYPE_DEFAULT) {
				int batteryLevel = data.getIntExtra("batteryLevel", 0);
				showBatteryLevel(batteryLevel);
			}
		}else if (resultCode == STATE_UNBOUND) {
			// Result code 2 from any screen means the device is now unbound, so the panels hide
			// and the next device click opens the capture screen.
			devicePanel.setVisibility(View.GONE);
			batteryPanel.setVisibility(View.GONE);
			deviceState = STATE_UNBOUND;
		}
	}

	private void requestUserDetails() {
		UserDetailsRequest userDetailsRequest = new UserDetailsRequest();
		userDetailsRequest.getQuery().setAction(ActionType.ONE);
		userDetailsRequest.getQuery().setId(AppConstants.selectedRegionId);
		// Task id 3 routes the reply to handleUserDetails.
		asyncApiClient.send(userDetailsRequest, dataCallback, 3);
	}

	private void handleUserDetails(String value) {
		LogUtil.log("friendsActivity", "content: " + value);
		try {
			UserDetailsResponse userDetailsResponse = JsonUtil.fromJson(value,
					UserDetailsResponse.class);
			int status = userDetailsResponse.getQuery().getStatus();
			// Status 0 is success; the four listed codes in the else branch are silently ignored,
			// and any other status shows the server's description as a toast.
			if (status == 0) {
				User user = userDetailsResponse.getQuery().getUser();
				// Stored globally so the IM login below and other screens can read the current
				// user.
				AppConstants.currentUser = user;
				if (!hasSyncedUser) {
					startSyncThread();
				}
				LogUtil.log("test", "user: "+userDetailsResponse.getQuery().getUser());
				// While deviceState is SCANNED the device panel and the four counters keep their
				// current values.
				if (deviceState != STATE_SCANNED) {
					Device device = userDetailsResponse.getQuery().getUser().getDevice();
					// A device with a non-empty uuid counts as bound and makes the next click open
					// the scan result page; otherwise the next click opens the capture screen.
					if (device != null && !TextUtils.isEmpty(device.getUuid())) {
						textConnectTitle.setVisibility(View.VISIBLE);
						textConnectTitle.setText("立即连接");
						deviceInfoText.setText("设备信息");
						deviceState = STATE_CONNECTABLE;
					} else {
						deviceInfoText.setVisibility(View.VISIBLE);
						deviceInfoText.setText("设备未绑定");
						textConnectTitle.setVisibility(View.GONE);
						imageConnectTitle.setVisibility(View.VISIBLE);
						deviceState = STATE_UNBOUND;
					}
					
					if (user != null) {
						// Each value is concatenated with an empty string so numbers and nulls
						// render as text rather than being taken as resource ids.
						statusMessageText.setText(user.getStatMessage() + "");
						companyCountText.setText(user.getCompanyNum() + "");
						callerCountText.setText(user.getCallerNum() + "");
						messageCountText.setText(user.getMessageNum()+"");
					}
				}
				// The card request is only sent after a successful user reply, so the card always
				// loads after the user.
				requestCardDetails();
				// Logs into the chat SDK only when it has no session yet, keyed by the id just
				// stored in currentUser.
				if (!EMChat.getInstance().isLoggedIn()) {
					loginIm(AppConstants.currentUser.getId());
				}
			} else if (status != 1107
					&& status != 1100
					&& status != 1102
					&& status != 1021) {
				ToastUtil3.show(getActivity(), userDetailsResponse.getQuery()
						.getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loginIm(MineFragment mineFragment, long cardId) {
		mineFragment.loginIm(cardId);
	}

	private void loginIm(long cardId) {
		// The account name is the id in decimal; the password is derived from the same id, and if
		// encoding throws, login is still attempted with an empty password.
		String account = cardId + "";
		String password = "";
		try {
			password = SessionHolder.encode(cardId + "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// AccountCreateCallback receives this fragment and the id so it can act on the login
		// outcome.
		EMChatManager.getInstance().login(account, password, new AccountCreateCallback(this, cardId));
	}

	private void requestCardDetails() {
		try {
			CardDetailsRequest cardDetailsRequest = new CardDetailsRequest();
			cardDetailsRequest.getQuery().setAction(ActionType.ONE);
			// Task id 4 routes the reply to handleCardDetails.
			asyncApiClient.send(cardDetailsRequest, dataCallback, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleCardDetails(String value) {
		try {
			CardDetailsResponse cardDetailsResponse = JsonUtil.fromJson(
					value, CardDetailsResponse.class);
			int status = cardDetailsResponse.getQuery().getStatus();
			if (status == 0) {
				Card card = cardDetailsResponse.getQuery().getCard();
				if (card.getUser() != null) {
					// A vip value of exactly 1 shows the badge; any other value hides it, and a
					// card with no user leaves the badge as it was.
					if(card.getUser().getVip() == 1) {
						vipBadge.setVisibility(View.VISIBLE);
					} else {
						vipBadge.setVisibility(View.GONE);
					}
				}
				// The card is accepted only with a non-empty name and a positive id; a card with
				// phone numbers but no name or id sends the user to complete their data, and
				// currentCard keeps its earlier value.
				if (!TextUtils.isEmpty(card.getName()) && card.getId() > 0) {
					AppConstants.currentCard = card;
				} else if (card.getMobiles() != null
						&& card.getMobiles().size() > 0) {
					startPage(SelectCompleteDataActivity.class);
				}
				// Draws whatever currentCard now holds, which may be an earlier card or null if
				// none was ever accepted.
				showCardInfo(AppConstants.currentCard);
			} else if (status != 1107
					&& status != 1100
					&& status != 1102
					&& status != 1021) {
				ToastUtil3.show(getActivity(), cardDetailsResponse.getQuery()
						.getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestUserUpdate(long selectedRegionId) {
		try {
			UserUpdateRequest userUpdateRequest = new UserUpdateRequest();
			userUpdateRequest.getQuery().setAction(ActionType.ONE);
			// The id comes from the mycard_update broadcast extra and is -1 when the extra is
			// missing; task id 5 routes the reply to handleUserUpdate.
			userUpdateRequest.getQuery().setId(selectedRegionId);
			asyncApiClient.send(userUpdateRequest, dataCallback, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleUserUpdate(String value) {
		try {
			UserUpdateResponse userUpdateResponse = JsonUtil.fromJson(value,
					UserUpdateResponse.class);
			int status = userUpdateResponse.getQuery().getStatus();
			if (status == 0) {
				// A successful update reloads user details, which reloads the card and redraws it.
				requestUserDetails();
			} else {
				ToastUtil3.show(getActivity(), userUpdateResponse.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestPositionSubmit() {
		PositionSubmitRequest positionSubmitRequest = new PositionSubmitRequest();
		positionSubmitRequest.getQuery().setId(AppConstants.selectedRegionId);
		asyncApiClient.send(positionSubmitRequest, dataCallback, REQUEST_POSITION_SUBMIT);
	}
	
	private void handlePositionSubmit(String value) {
		try {
			// The response is only parsed; its status is not acted upon
			JsonUtil.fromJson(value,
					PositionSubmitResponse.class).getQuery().getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateRedDots(MineFragment mineFragment, Bundle data) {
		mineFragment.updateRedDotCounts(data);
	}

	/**
	 * Adds the counts in the Bundle to the totals stored in preferences, so counts build up across
	 * pushes until another screen lowers them.
	 */
	private void updateRedDotCounts(Bundle data) {
		int notificationCountCurrent = PreferenceUtil.getInt(getActivity(), AppConstants.KEY_NOTIFICATION, 0);
		int relationStatusCurrent = PreferenceUtil.getInt(getActivity(), AppConstants.KEY_RELATION_STATUS, 0);
		int myStatusCurrent = PreferenceUtil.getInt(getActivity(), AppConstants.KEY_MY_STATUS, 0);
		int visitorCurrent = PreferenceUtil.getInt(getActivity(), AppConstants.KEY_MY_VISITORS, 0);
		int leaveMessageCurrent = PreferenceUtil.getInt(getActivity(), AppConstants.KEY_LEAVE_MESSAGE, 0);
		
		int companyStatusCurrent = PreferenceUtil.getInt(getActivity(), AppConstants.KEY_COMPANY_STATUS, 0);
		// Missing keys read as 0, which leaves both the stored count and the dot unchanged.
		int companyStatus = data.getInt(AppConstants.KEY_COMPANY_STATUS, 0);
		int myStatus = data.getInt(AppConstants.KEY_MY_STATUS, 0);
		int visitor = data.getInt(AppConstants.KEY_MY_VISITORS, 0);
		int leaveMessage = data.getInt(AppConstants.KEY_LEAVE_MESSAGE, 0);
		int notification = data.getInt(AppConstants.KEY_NOTIFICATION, 0);
		int relationStatus = data.getInt(AppConstants.KEY_RELATION_STATUS, 0);
		
		// A positive count turns the dot on and persists the flag so showCardInfo can restore it
		// after the view is rebuilt; zero never hides a dot.
		if (myStatus > 0) {
			redDotMyCard.setVisibility(View.VISIBLE);
			PreferenceUtil.putBoolean(getActivity(), AppConstants.KEY_MY_STATUS_DOT, true);
		} 
		
		if (visitor > 0) {
			redDotVisitor.setVisibility(View.VISIBLE);
			PreferenceUtil.putBoolean(getActivity(), AppConstants.KEY_MY_VISITORS_DOT, true);
		}
		
		if (leaveMessage > 0) {
			redDotCompany.setVisibility(View.VISIBLE);
			PreferenceUtil.putBoolean(getActivity(), AppConstants.KEY_LEAVE_MESSAGE_DOT, true);
		}
		
		if (companyStatus > 0) {
			redDotLeave.setVisibility(View.VISIBLE);
			PreferenceUtil.putBoolean(getActivity(), AppConstants.KEY_COMPANY_STATUS_DOT, true);
		}
		
		// The unread total covers four categories only, leaving out notification and relation
		// status; e.g. stored my status 2 and visitors 1 plus a push of my status 1 gives a total
		// of 4, and my status is then stored as 3.
		int total = myStatusCurrent + visitorCurrent + leaveMessageCurrent + companyStatusCurrent + myStatus + visitor + leaveMessage + companyStatus;
		PreferenceUtil.putInt(getActivity(), AppConstants.KEY_UNREAD_TOTAL, total);
		PreferenceUtil.putInt(getActivity(), AppConstants.KEY_COMPANY_STATUS, companyStatusCurrent + companyStatus);
		PreferenceUtil.putInt(getActivity(), AppConstants.KEY_NOTIFICATION, notificationCountCurrent + notification);
		PreferenceUtil.putInt(getActivity(), AppConstants.KEY_LEAVE_MESSAGE, leaveMessageCurrent + leaveMessage);
		PreferenceUtil.putInt(getActivity(), AppConstants.KEY_MY_VISITORS, visitorCurrent + visitor);
		PreferenceUtil.putInt(getActivity(), AppConstants.KEY_MY_STATUS, myStatusCurrent + myStatus);
		PreferenceUtil.putInt(getActivity(), AppConstants.KEY_RELATION_STATUS, relationStatusCurrent + relationStatus);
		
		// The two broadcasts tell other screens to redraw their badges from the values just
		// stored.
		getActivity().sendBroadcast(new Intent("com.gartenix.shakecard.mine.red"));
		getActivity().sendBroadcast(new Intent("com.gartenix.shakecard.contactCircle.red"));
	}

	public void showBatteryLevel(int batteryLevel) {
		deviceInfoText.setVisibility(View.VISIBLE);
		deviceInfoText.setText("设备信息");
		imageConnectTitle.setVisibility(View.VISIBLE);
		textConnectTitle.setVisibility(View.GONE);
		devicePanel.setVisibility(View.VISIBLE);
		batteryPanel.setVisibility(View.VISIBLE);
		// Remaining time, with a full battery counted as 60 days
		int days = (int) (60 * (batteryLevel / 100f));
		int hours = (int) (24 * 60 * (batteryLevel / 100f) % 24);
		// With no leftover hours only days are shown, so levels 0, 50 and 100 show 0, 30 and 60
		// days; with 0 days but some hours only hours are shown.
		if (hours == 0) {
			batteryText.setText(days + "天");
		}  else if (days == 0) { 
			batteryText.setText(hours + "小时");
		} else {
			batteryText.setText(days + "天" + hours + "小时");
		}
		// The icon steps through six images at the bounds 5, 30, 50, 70 and 95; each bound falls
		// into the lower step, so 95 still shows the fifth image.
		if (batteryLevel <= 5) {
			batteryIcon.setImageResource(R.drawable.status_power1);
		} else if (batteryLevel <= 30) {
			batteryIcon.setImageResource(R.drawable.status_power2);
		} else if (batteryLevel <= 50) {
			batteryIcon.setImageResource(R.drawable.status_power3);
		} else if (batteryLevel <= 70) {
			batteryIcon.setImageResource(R.drawable.status_power4);
		} else if (batteryLevel <= 95) {
			batteryIcon.setImageResource(R.drawable.status_power5);
		} else {
			batteryIcon.setImageResource(R.drawable.status_power6);
		}
	}

	class DataCallback extends DefaultCallback {

		public DataCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String content, int taskId) {
			super.onSuccess(content, taskId);
			// Ids 3, 4 and 5 are the literal task ids passed to asyncApiClient.send above; any
			// other id is ignored.
			switch (taskId) {
			case 3:
				handleUserDetails(content);
				break;
			case 4:
				handleCardDetails(content);
				break;
			case 5:
				handleUserUpdate(content);
				break;
			case REQUEST_POSITION_SUBMIT:
				handlePositionSubmit(content);
				break;
			}
		}

		@Override
		public void onFailure(RequestError error, String content, int taskId) {
			super.onFailure(error, content, taskId);
			MessageUtil.show(getActivity(),"网络出错了，请检查网络", R.id.layout_mine_root);
			// The spinner is stopped here as well as in onFinish so a swipe refresh never stays
			// spinning after an error.
			refreshLayout.setRefreshing(false);
		}

		@Override
		public void onFinish() {
			refreshLayout.setRefreshing(false);
		}
	}

	class AccountReceiver extends BroadcastReceiver {
		private AccountReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Login and card-refresh both reload user details, which chains the card request and
			// redraws the screen.
			if (intent.getAction().equals("com.gartenix.shakecard.login")
					|| intent.getAction().equals(
							"com.gartenix.shakecard.mycard_refresh")) {
				requestUserDetails();
			} else if (intent.getAction().equals(
					"com.gartenix.shakecard.login_out")) {
				// Logout loads nothing and only redraws from currentCard, so if that card has been
				// cleared the logged-out placeholder appears.
				showCardInfo(AppConstants.currentCard);
			} else if (intent.getAction().equals(
					"com.gartenix.shakecard.mycard_update")) {
				// The id is read as a long with -1 when the extra is missing, and is passed on
				// unchanged.
				long selectedRegionId = intent.getLongExtra("updateCardId", -1);
				requestUserUpdate(selectedRegionId);
			}
		}
	}
	
	@Override
	public void onRefresh() {
		LogUtil.log("test", "width: " + DensityUtil.getScreenWidth(getActivity()) + "    height: " + DensityUtil.getScreenHeight(getActivity()));
		// A swipe reloads user details; the spinner is cleared by DataCallback when the request
		// ends.
		requestUserDetails();
	}

	@Override
	public String getPageName() {
		return "MineFragment";
	}

	private void startSyncThread() {
		// A new thread is started on each call; it receives this fragment and can reach the static
		// accessors above.
		new WebSocketConnectThread(this).start();
	}

	public static void handleWebSocketMessage(MineFragment activityMain, String content) {
		activityMain.handleWebSocketPayload(content);	
	}
	
	private void handleWebSocketPayload(String content) {
		try {
			WebSocket webSocket = JsonUtil.fromJson(content, WebSocket.class);
			int notification = 0;
			// Each of the six fields is a string; a null or empty field counts as 0, and a
			// non-numeric one throws, so the whole payload is dropped in the catch with no sound
			// and no update.
			if (!TextUtils.isEmpty(webSocket.getNotification())) {
				notification = Integer.parseInt(webSocket.getNotification());
			} 
			
			int relationStatus = 0;
			if (!TextUtils.isEmpty(webSocket.getRelation_status())) {
				relationStatus = Integer.parseInt(webSocket.getRelation_status());
			} 
			
			int myStatus = 0;
			if (!TextUtils.isEmpty(webSocket.getMy_status())) {
				myStatus = Integer.parseInt(webSocket.getMy_status());
			} 
			
			int visitors = 0;
			if (!TextUtils.isEmpty(webSocket.getMy_visitors())) {
				visitors = Integer.parseInt(webSocket.getMy_visitors());
			} 
			
			int leaveMessages = 0;
			if (!TextUtils.isEmpty(webSocket.getLeave_message())) {
				leaveMessages = Integer.parseInt(webSocket.getLeave_message());
			} 
			
			int companyStatus = 0;
			if (!TextUtils.isEmpty(webSocket.getCompany_status())) {
				companyStatus =  Integer.parseInt(webSocket.getCompany_status());
			}
			
			if (ringtone == null) {
				Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				ringtone = RingtoneManager.getRingtone(getActivity(), notificationSound);
			}
			// The sound plays for every parsed payload, even when all six counts are 0.
			ringtone.play();
			
			Logger2.log("test", "notification: " + notification);
			Logger2.log("test", "relation_status: " + relationStatus);
			Logger2.log("test", "my_status: " + myStatus);
			Logger2.log("test", "my_visitors: " + visitors);
			Logger2.log("test", "leave_message: " + leaveMessages);
			Logger2.log("test", "company_status: " + companyStatus);
			
			// Post the counts to the UI handler
			Message message = new Message();
			Bundle data = new Bundle();
			data.putInt(AppConstants.KEY_COMPANY_STATUS, companyStatus);
			data.putInt(AppConstants.KEY_MY_STATUS, myStatus);
			data.putInt(AppConstants.KEY_MY_VISITORS, visitors);
			data.putInt(AppConstants.KEY_LEAVE_MESSAGE, leaveMessages);
			data.putInt(AppConstants.KEY_NOTIFICATION, notification);
			data.putInt(AppConstants.KEY_RELATION_STATUS, relationStatus);
			message.setData(data);
			message.what = MSG_UPDATE_RED_DOTS;
			// The Bundle keys match the ones updateRedDotCounts reads, and what is
			// MSG_UPDATE_RED_DOTS so the handler can tell this message apart.
			uiHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
