/*
 * Shows one card's detail page in a WebView and sets the header buttons by whose card it is and by
 * friendship state. onCreate reads the INTENT_BUNDLE extras. If a card id is known it loads the
 * page URL at once; otherwise it asks the server for card details and loads the page once the card
 * arrives. Static handle* methods take the activity and a JSON reply and forward to private
 * parsers, which update fields or chain further requests. AppConfig.currentUser and currentCard
 * are read to spot the user's own card, and they are rewritten after a card is set as the main
 * card. Results reach the caller through setResult before back navigation.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.packet.UserFriendsSwitchRequest;
import com.gartenix.business.packet.UserFriendsSwitchResponse;
import com.gartenix.business.packet.UserUpdateRequest;
import com.gartenix.business.packet.UserUpdateResponse;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.CustomWebView;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.QueryAction;
import unnamed.RequestCallback;
import unnamed.DisplayUtils;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.ToastHelper;
import unnamed.AppConfig;
import unnamed.CompanyWebViewClient;
import unnamed.HostActivity;
import unnamed.FriendsDetailsCallback;
import unnamed.DetailsMessageCallback;
import unnamed.ShareResultListener4;
import unnamed.DetailsJsBridge;
import unnamed.ScreenUtils;
import unnamed.ShareHelper;
import unnamed.ToastUtil;

@SuppressLint("SetJavaScriptEnabled")
public class FriendsDetailsActivity extends HostActivity {
	/**
	 * Keys read from the INTENT_BUNDLE extra in onCreate; the value of EXTRA_ID is the key under
	 * which the card id is stored.
	 */
	public static final String EXTRA_IS_EDIT = "isEdit";
	public static final String EXTRA_IS_SHARE = "isShare";
	public static final String EXTRA_IS_REGISTER = "isRegister";
	public static final String EXTRA_ID = "id";

	/**
	 * Load types for requestCardDetails; the same number is the request code sent with the
	 * request, so parseCardDetailsResponse can tell from requestId which branch to take.
	 */
	public static final int LOAD_BY_CARD_ID = 1;
	public static final int LOAD_BY_USER_ID = 2;
	public static final String EXTRA_TYPE = "type";
	public static final int ACTION_SHOW = 1;
	public static final int LOAD_FROM_USER = 5;
	/**
	 * Read from "isPreview"; when set, showCard hides the edit and chat buttons.
	 */
	private boolean preview;
	/**
	 * Request codes passed to asyncApiClient.send, so each reply can be matched to its request.
	 */
	public static final int REQUEST_USER_DETAILS = 4;
	public static final int REQUEST_FRIEND_SWITCH = 2;
	public static final int REQUEST_USER_UPDATE = 3;
	/**
	 * Activity request codes, matched in onActivityResult to decide how the page refreshes or
	 * closes.
	 */
	public static final int REQUEST_EDIT_MY_CARD = 13;
	public static final int REQUEST_EDIT_BUSINESS_CARD = 18;
	public static final int REQUEST_GO_BACK_WEB = 15;
	final private int characterCardRequestCode = 14;
	private TextView titleView;
	private ImageButton backButton;
	private Button editButton;
	private ImageButton moreButton;
	private CustomWebView webView;
	private Button chatButton;
	private Button mainCardButton;
	private Button smsButton;
	private String username;
	private String headerImg;
	private String signature;
	/**
	 * Receives replies for every server request sent from this activity.
	 */
	RequestCallback requestClient = new FriendsDetailsCallback(this, this);
	public Handler handler = new Handler(new DetailsMessageCallback(this));
	/**
	 * A cardType of 2 shows the save and SMS buttons in showCard and makes the more button open
	 * CardInfoSetActivity with noRegisterCard.
	 */
	private int cardType;// 2：未注册用户的名片
	/**
	 * 0 not friends, 1 request sent, 2 request received and waiting, 3 friends; set from the
	 * card's user in showCard and read by the chat button.
	 */
	private int attentionState;
	final private int editRequestCode = 1;
	private boolean edit;
	private boolean share;
	private boolean register;
	/**
	 * When true, a final back press returns RESULT_OK so the caller knows to refresh.
	 */
	private boolean cardChanged;
	private Card card;
	/**
	 * Read from "cardOfNoRegister" in the bundle; used by the SMS button and by the card info
	 * screen.
	 */
	private Card noRegisterCard;
	private PopupWindow popupWindow;
	private View headerView;
	private View popupSeparator;
	private TextView popupText;
	private String pageUrl;
	/**
	 * Starts true so the first onPageFinished runs the page script and shows the card. It is
	 * cleared after one use and set again before each reload or goBack.
	 */
	private boolean needsReload = true;
	private ShareHelper shareHelper;
	/**
	 * -1 means not yet known; a cardId of 0 or less makes onCreate fetch the card before loading
	 * the page.
	 */
	private long cardId = -1;
	private long userId = -1;

	/**
	 * Dispatches header and bottom-bar clicks by view id; most branches open a child screen whose
	 * result is handled in onActivityResult.
	 */
	@Override
	public void onClick_Event(View v) {
		Bundle extras;
		switch (v.getId()) {
		case R.id.btn_edit:// 下一步
			extras = new Bundle();
			// Only the first mobile number is passed, and only when the list is not empty, under
			// the key as spelled here.
			if (card != null && card.getMobiles() != null && card.getMobiles().size() > 0) {
				extras.putString("moblie", card.getMobiles().get(0));
			}
			extras.putLong("cardId", cardId);
			startPageForResult(this, EditMyCardActivity.class, extras, REQUEST_EDIT_MY_CARD);
			break;
		case R.id.btn_back:// 返回
			// When opened right after registration, back leads to AllTabActivity and closes this
			// screen instead of stepping back through web history.
			if (register) {
				new Bundle().putBoolean("isRegister", true);
				startPage(this, AllTabActivity.class);
				finish();
			} else {
				onBackPressed();
			}
			break;
		case R.id.btn_save:// 保存联系人
			// Saves only when the card has a name and a non-empty first mobile number; otherwise
			// the click does nothing.
			if (card != null && !TextUtils.isEmpty(card.getName()) && card.getMobiles() != null && card.getMobiles().size() > 0
					&& !TextUtils.isEmpty(card.getMobiles().get(0))) {
				saveContact(card.getName(), card.getMobiles().get(0));
			}
			break;
		case R.id.btn_edit_business_card:// 编辑商务卡片
			extras = new Bundle();
			extras.putSerializable("card", card);
			extras.putBoolean("is_create", false);
			startPageForResult(this, EditBusinessCardActivity.class, extras, REQUEST_EDIT_BUSINESS_CARD);
			break;
		case R.id.btn_personal_info_card:// 编辑个性卡片
			extras = new Bundle();
			if (card != null) {
				extras.putSerializable("card", card);
			}
			startPageForResult(this, CharacterCardActivity.class, extras, characterCardRequestCode);
			break;
		case R.id.btn_chat:// 聊天
			extras = new Bundle();
			// A cardId of 1 opens TalkActivity directly, without the friendship checks below.
			if (cardId == 1) {// 进入用户名片聊天页面
				extras.putLong("id", userId);
				extras.putLong("cardId", cardId);
				extras.putString("username", username);
				extras.putString("headerImg", headerImg);
				startPageForResult(this, TalkActivity.class, extras, editRequestCode);
			} else {// 进入好友名片聊天页面
				// State 0 opens friend validation, 2 accepts the other side's request through
				// requestFriendSwitch, and 3 opens the chat; state 1 does nothing.
				switch (attentionState) {
				case 0:// 非好友
					extras.putLong("id", userId);
					extras.putLong("cardId", cardId);
					extras.putString("username", username);
					extras.putString("signatrue", signature);
					extras.putString("headerImg", headerImg);
					startPageForResult(this, FriendValidateActivity.class, extras, editRequestCode);
					break;
				case 1:// 已发送验证
					break;
				case 2:// 发送给你验证，等待确认
					requestFriendSwitch(userId);
					break;
				case 3:// 好友
					extras.putLong("id", userId);
					extras.putLong("cardId", cardId);
					extras.putString("username", username);
					extras.putString("headerImg", headerImg);
					startPageForResult(this, TalkActivity.class, extras, editRequestCode);
					break;
				default:
					break;
				}
			}
			break;
		case R.id.btn_message_pop:// 非快摇用户发短信
			// Only the first number is used; with an empty list phone stays empty and no SMS
			// screen opens.
			List<String> mobile = noRegisterCard.getMobiles();
			String phone = "";
			if (mobile.size() > 0) {
				phone = mobile.get(0);
			}
			if (!TextUtils.isEmpty(phone)) {
				Uri uri = Uri.parse("smsto:" + phone);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", "快摇名片，摇出新概念！我已加入到快摇名片了，你快来加入吧！加入通道：http://www.cardapp.example/m/home.html");
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 只需添加就好
				this.startActivity(it);
				overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
			}
			break;
		case R.id.btn_more:// 更多
			// In share mode the card is shared only after it has loaded, so a click before
			// showCard does nothing.
			if (share) {
				if (card != null) {
					shareHelper.shareCard(card);
					shareHelper.showSharePanel();
				}
			} else {
				if (cardType == 2) {
					extras = new Bundle();
					extras.putSerializable("cardOfNoRegister", noRegisterCard);
					startPageForResult(this, CardInfoSetActivity.class, extras, REQUEST_EDIT_BUSINESS_CARD);
				} else {
					// Settings are refused for the user's own card, checked first against
					// currentCard's user and then against currentUser, and for the assistant card.
					if (userId == AppConfig.currentCard.getUser().getId()) {
						ToastUtil.show(getApplicationContext(), "自己的不可设置");
					} else if (AppConfig.currentUser != null && userId == AppConfig.currentUser.getId()) {
						ToastHelper.show(getApplicationContext(), "自己的不可设置");
					} else if (cardId == MessageFragment.requestCode) {
						ToastHelper.show(getApplicationContext(), "小助手不可设置");
					} else {
						extras = new Bundle();
						extras.putLong("id", userId);
						extras.putString("username", username);
						startPageForResult(this, InfoSetActivity.class, extras, editRequestCode);
					}
				}
			}
			break;
		case R.id.btn_main_card://主名片设置
			setAsMainCard();
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the popup and keeps its separator and message views, which showCard shows or hides
	 * by friendship state; it must run before the first showCard.
	 */
	@SuppressLint("InflateParams")
	private void initPopup() {
		View contentView = getLayoutInflater().inflate(R.layout.layout_friend_details_popup_window, null);
		popupSeparator = contentView.findViewById(R.id.popup_separator);
		popupText = (TextView) contentView.findViewById(R.id.tv_popup_message);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.Popup_Animation_Right_Top_Card_Detail);
		Drawable bgDrawable = new PaintDrawable(Color.TRANSPARENT);
		// A background drawable is given, even a transparent one, so the focusable popup can react
		// to touches outside it.
		popupWindow.setBackgroundDrawable(bgDrawable);
	}

	/**
	 * Sends the current cardId to be set as the main card; the reply goes to parseUpdateResponse.
	 */
	private void setAsMainCard() {
		UserUpdateRequest req = new UserUpdateRequest();
		req.getQuery().setAction(QueryAction.ONE);
		req.getQuery().setId(this.cardId);
		asyncApiClient.send(req, requestClient, REQUEST_USER_UPDATE);
		showProgressDialog();
	}

	/**
	 * Static entry point for the update reply; it only forwards to the private parser.
	 */
	public static void handleUpdateResponse(FriendsDetailsActivity activity, String json) {
		activity.parseUpdateResponse(json);
	}

	/**
	 * On status 0 it sets cardChanged and starts a chain: user details, then the card loaded by
	 * user, then return to the caller. Any other status shows the server's desc, and a parse
	 * failure is only printed.
	 */
	private void parseUpdateResponse(String json) {
		try {
			UserUpdateResponse response = JsonParser.parse(json, UserUpdateResponse.class);
			int status = response.getQuery().getStatus();

			if (status == 0) {
				ToastUtil.show(this, "已成功设为主名片");
				cardChanged = true;
				requestUserDetails();
			} else {
				ToastUtil.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the current user's details; the reply is handled in parseUserDetailsResponse.
	 */
	private void requestUserDetails() {
		UserDetailsRequest req = new UserDetailsRequest();
		req.getQuery().setAction(QueryAction.ONE);
		asyncApiClient.send(req, requestClient, REQUEST_USER_DETAILS);
		showProgressDialog();
	}

	public static void handleUserDetailsResponse(FriendsDetailsActivity activity, String json) {
		activity.parseUserDetailsResponse(json);
	}

	/**
	 * On success it replaces the shared AppConfig.currentUser and this screen's userId, then asks
	 * for that user's card with LOAD_FROM_USER.
	 */
	private void parseUserDetailsResponse(String json) {
		try {
			UserDetailsResponse response = JsonParser.parse(json, UserDetailsResponse.class);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				AppConfig.currentUser = response.getQuery().getUser();
				userId = AppConfig.currentUser.getId();
				requestCardDetails(LOAD_FROM_USER);
			} else {
				ToastUtil.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends nothing for types other than LOAD_BY_CARD_ID and LOAD_FROM_USER. Example:
	 * LOAD_BY_CARD_ID with cardId -1 and userId 42 asks by user (id 42, action TWO), while cardId
	 * 7 asks by card (id 7, action ONE).
	 */
	private void requestCardDetails(int type) {

		if (type == LOAD_BY_CARD_ID || type == LOAD_FROM_USER) {
			CardDetailsRequest req = new CardDetailsRequest();
			SubmitRequestQuery query = req.getQuery();
			switch (type) {
			case LOAD_BY_CARD_ID:
				if (cardId <= 0) {
					query.setId(userId);
					query.setAction(QueryAction.TWO);
				} else {
					query.setId(cardId);
					query.setAction(QueryAction.ONE);
				}
				break;
			case LOAD_FROM_USER:
				query.setId(userId);
				query.setAction(QueryAction.TWO);
				break;
			default:
				break;
			}
			asyncApiClient.send(req, requestClient, type);
		}
	}

	public static void handleCardDetailsResponse(FriendsDetailsActivity activity, String json, int requestId) {
		activity.parseCardDetailsResponse(json, requestId);
	}

	/**
	 * Status 0 either shows the card (LOAD_BY_CARD_ID) or stores it as the shared current card and
	 * closes (LOAD_FROM_USER); other request ids are ignored.
	 */
	private void parseCardDetailsResponse(String json, int requestId) {

		try {
			CardDetailsResponse response = JsonParser.parse(json, CardDetailsResponse.class);
			int status = response.getQuery().getStatus();

			if (status == 0) {
				Card card = response.getQuery().getCard();
				switch (requestId) {
				case LOAD_BY_CARD_ID:
					showCard(card);
					break;
				case LOAD_FROM_USER:
					// Ends the set-as-main chain: the new main card becomes AppConfig.currentCard,
					// and the caller gets RESULT_OK.
					AppConfig.currentCard = card;
					setResult(RESULT_OK, getIntent());
					onBackPressed();
					break;
				default:
					break;
				}
			} else {
				ToastUtil.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static accessor that gives outside callers the loaded card, which is null before showCard or
	 * after an edit clears it.
	 */
	public static Card getCard(FriendsDetailsActivity activity) {
		return activity.card;
	}

	/**
	 * Stores the card and the chat details taken from it. When the page was not yet loaded because
	 * cardId was unknown, it takes the card's id and loads the page. It then lays out the buttons
	 * for three cases: an unregistered user's card, preview, or a registered card split into own
	 * and others'.
	 */
	private void showCard(Card card) {
		if (card != null) {
			this.card = card;
			headerImg = card.getImagePath();
			username = card.getName();
			signature = card.getSignature();
			if (cardId <= 0) {
				cardId = card.getId();
				loadPageUrl();
			}

			if (cardType == 2) {
				findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
				smsButton.setVisibility(View.VISIBLE);
			} else if (preview) {
				editButton.setVisibility(View.GONE);
				chatButton.setVisibility(View.GONE);
			} else {
				if (card.getUser() != null) {
					// A user id of -1 on the card keeps the userId that is already known.
					if (card.getUser().getId() != -1) {
						userId = card.getUser().getId();
					}
					// Own card: chat is hidden and the main-card button shown; the branch below
					// repeats this for a match on currentUser.
					if (userId == AppConfig.currentCard.getUser().getId()) {
						chatButton.setVisibility(View.GONE);
						popupSeparator.setVisibility(View.GONE);
						popupText.setVisibility(View.GONE);
						mainCardButton.setVisibility(View.VISIBLE);
						setTitleText(card.getCardName());
						findViewById(R.id.btn_personal_info_card).setVisibility(View.VISIBLE);
						// The button is disabled when this card already has the current main
						// card's id, and offers to set it otherwise.
						if (AppConfig.currentCard != null && card.getId() == AppConfig.currentCard.getId()) {
							mainCardButton.setText("主名片");
							mainCardButton.setClickable(false);
						} else {
							mainCardButton.setText("设置为主名片");
							mainCardButton.setClickable(true);
						}
					} else if (AppConfig.currentUser != null && userId == AppConfig.currentUser.getId()) {
						chatButton.setVisibility(View.GONE);
						popupSeparator.setVisibility(View.GONE);
						popupText.setVisibility(View.GONE);
						mainCardButton.setVisibility(View.VISIBLE);
						setTitleText(card.getCardName());
						findViewById(R.id.btn_personal_info_card).setVisibility(View.VISIBLE);
						if (AppConfig.currentCard != null && card.getId() == AppConfig.currentCard.getId()) {
							mainCardButton.setText("主名片");
							mainCardButton.setClickable(false);
						} else {
							mainCardButton.setText("设置为主名片");
							mainCardButton.setClickable(true);
						}
					} else {
						findViewById(R.id.btn_personal_info_card).setVisibility(View.GONE);
						mainCardButton.setVisibility(View.GONE);
						setTitleText("名片详情");
						// Another user's card: the title is generic, the more button is hidden
						// except for friends, and the chat button's label follows attentionState.
						attentionState = card.getUser().getAttention();
						moreButton.setVisibility(View.GONE);
						switch (attentionState) {
						case 0:// 非好友
							// If this user matches MessageFragment.currentUserId the button offers
							// a message; otherwise the edit button is hidden and the button offers
							// a card exchange.
							if (MessageFragment.currentUserId == userId) {
								chatButton.setText("发消息");
							} else {
								editButton.setVisibility(View.GONE);
								chatButton.setText("换名片");
							}
							popupSeparator.setVisibility(View.GONE);
							popupText.setVisibility(View.GONE);
							break;
						case 1:// 已发送验证
							editButton.setVisibility(View.GONE);
							chatButton.setText("已发送交换名片请求");
							chatButton.setEnabled(false);
							popupSeparator.setVisibility(View.GONE);
							popupText.setVisibility(View.GONE);
							break;
						case 2:// 发送给你验证，等待确认
							chatButton.setText("接受对方交换名片");
							editButton.setVisibility(View.GONE);
							popupSeparator.setVisibility(View.GONE);
							popupText.setVisibility(View.GONE);
							break;
						case 3:// 好友
							moreButton.setVisibility(View.VISIBLE);
							chatButton.setText("发消息");
							popupSeparator.setVisibility(View.VISIBLE);
							popupText.setVisibility(View.VISIBLE);
							findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
						// Shown for every attention state, including the disabled request-sent
						// state.
						chatButton.setVisibility(View.VISIBLE);
					}
				}
			}
			// The assistant card gets the message label and no popup text, whatever branch ran
			// above.
			if (cardId == MessageFragment.requestCode) {// assistant
				chatButton.setText("发消息");
				popupSeparator.setVisibility(View.GONE);
				popupText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Forwards every result to the share SDK first, then handles this screen's own request codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_EDIT_MY_CARD:
			if (resultCode == RESULT_OK) {// 编辑我的名片请求通过后刷新当前页面
				// After editing one's own card the screen switches to share mode. Clearing card
				// makes onPageFinished fetch it again after the reload.
				share = true;
				cardChanged = true;
				needsReload = true;
				this.card = null;
				// The more icon is refreshed because share changed which icon pair applies.
				if (webView.getOnScrollChangedlistener() != null && webView.getOnScrollChangedlistener() instanceof ScrollListener) {
					((ScrollListener) webView.getOnScrollChangedlistener()).updateMoreIcon();
				}
				webView.reload();
			}
			break;
		case characterCardRequestCode:
			if (resultCode == RESULT_OK) {// 编辑个性卡片请求通过后刷新当前页面
				cardChanged = true;
				needsReload = true;
				this.card = null;
				webView.reload();
			}
			break;
		case REQUEST_EDIT_BUSINESS_CARD:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				// A saved business card or card setting closes this screen with RESULT_OK.
				onBackPressed();
			}
			break;
		case REQUEST_GO_BACK_WEB:
			// needsReload is set before goBack so the returned-to page runs the script and shows
			// the card again.
			needsReload = true;
			webView.goBack();
			break;
		default:
			break;
		}
		// RESULT_DONE from any child is passed up and closes this screen too.
		if (resultCode == AppConfig.RESULT_DONE) {
			setResult(resultCode);
			onBackPressed();
		}
	}

	/**
	 * Asks the server to open friendship with the given user (open = 1); the reply goes to
	 * parseFriendSwitchResponse.
	 */
	private void requestFriendSwitch(long userId) {
		UserFriendsSwitchRequest req = new UserFriendsSwitchRequest();
		SubmitRequestQuery query = req.getQuery();
		query.setAction(QueryAction.ONE);
		query.setId(userId);
		query.setOpen(1);
		asyncApiClient.send(req, requestClient, REQUEST_FRIEND_SWITCH);
	}

	public static void handleFriendSwitchResponse(FriendsDetailsActivity activity, String json) {
		activity.parseFriendSwitchResponse(json);
	}

	/**
	 * On status 0 it also accepts the chat invitation under the user id as a string. A chat
	 * failure is only printed, and the screen still returns RESULT_DONE so the notice list
	 * refreshes.
	 */
	private void parseFriendSwitchResponse(String json) {
		try {
			UserFriendsSwitchResponse response = JsonParser.parse(json, UserFriendsSwitchResponse.class);
			int status = response.getQuery().getStatus();
			if (status == 0) {// 互为好友
				try {
					EMChatManager.getInstance().acceptInvitation(this.userId + "");
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				setResult(AppConfig.RESULT_DONE);// 返回通知列表刷新
				onBackPressed();
			} else {
				ToastUtil.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Web history goes first: while the WebView can go back, back only steps the page back. A
		// caller that set a result closes the screen only when no history is left.
		if (webView.canGoBack()) {
			needsReload = true;
			webView.goBack();
		} else {
			if (cardChanged) {
				setResult(RESULT_OK, getIntent());
			}
			super.onBackPressed();
		}
	}

	/**
	 * The order matters: the bundle must be read before bindViews, which uses edit and share.
	 * Views and the popup must exist before any path reaches showCard, and the WebView must be set
	 * up before the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_details_activity);
		initCommonViews();
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			edit = bundle.getBoolean(EXTRA_IS_EDIT, false);
			share = bundle.getBoolean(EXTRA_IS_SHARE, false);
			register = bundle.getBoolean(EXTRA_IS_REGISTER, false);
			noRegisterCard = (Card) bundle.getSerializable("cardOfNoRegister");
			cardId = bundle.getLong("id", -1);
			userId = bundle.getLong("userId", -1);
			cardType = bundle.getInt(EXTRA_TYPE);
			preview = bundle.getBoolean("isPreview", false);
		}
		bindViews();
		initPopup();
		// Removes an interface name from the WebView's JavaScript bridges before the page's own
		// bridge is added.
		webView.removeJavascriptInterface("searchBoxJavaBridge_"); // 移除处于安全考虑而移除的接口
		webView.setWebViewClient(new FriendsWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach DetailsJsBridge under the name "Interactive".
		webView.addJavascriptInterface(new DetailsJsBridge(this, this), "Interactive");
		// Created here because its constructor reads the header views bound above.
		webView.setOnScrollChangedlistener(new ScrollListener());
		if (cardId > 0) {
			loadPageUrl();
		} else {
			requestCardDetails(LOAD_BY_CARD_ID);
			showProgressDialog();
		}
	}

	/**
	 * Prefers currentUser's id and falls back to currentCard's user. Example: cardId 7 and user 42
	 * give cardPageUrl + "7.html?type=1&userId=42"; with no positive user id the userId parameter
	 * is left out.
	 */
	private void loadPageUrl() {
		long userId = -1;
		if (AppConfig.currentUser != null) {
			userId = AppConfig.currentUser.getId();
		}
		if (userId <= 0) {
			if (AppConfig.currentCard != null && AppConfig.currentCard.getUser() != null) {
				userId = AppConfig.currentCard.getUser().getId();
			}
		}
		pageUrl = String.valueOf(AppConfig.cardPageUrl) + cardId + ".html?type=1" + (userId > 0 ? "&userId=" + userId : "");
		webView.loadUrl(pageUrl);
	}

	/**
	 * Caches the header views. It shows the edit button in edit mode; otherwise it hides it and
	 * shows the more button, with the more icon only outside share mode.
	 */
	private void bindViews() {
		webView = (CustomWebView) findViewById(R.id.my_webView_detail_pages);
		titleView = (TextView) findViewById(R.id.title_detail);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		editButton = (Button) findViewById(R.id.btn_edit);
		moreButton = (ImageButton) findViewById(R.id.btn_more);
		mainCardButton = (Button) findViewById(R.id.btn_main_card);
		smsButton = (Button) findViewById(R.id.btn_message_pop);
		headerView = findViewById(R.id.layout_header);
		if (edit) {
			editButton.setText(getString(R.string.edit));
		} else if (share) {
			editButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setImageResource(R.drawable.btn_more);
		}
		chatButton = (Button) findViewById(R.id.btn_chat);
		setTitleText("");
		// shareListener is a field initializer, so it is already set when onCreate reaches this
		// line.
		shareHelper = new ShareHelper(this, shareListener);
	}

	/**
	 * Switches the header between a transparent-looking state at the top and a solid state once
	 * the page scrolls past contentHeight.
	 */
	class ScrollListener implements CustomWebView.OnScrollChangedListener {
		float contentHeight;
		TransitionDrawable transition;
		int transitionDuration = 500;
		int iconScrolled;
		int iconAtTop;

		public ScrollListener() {
			super();
			// The threshold is screen height minus the two header heights minus 210dp. Example:
			// 1920px screen, 150px and 120px headers, 210dp = 630px at 3x density gives 1020.
			contentHeight = ScreenUtils.getScreenHeight(FriendsDetailsActivity.this) - findViewById(R.id.layout_head_choose_card).getLayoutParams().height
					- findViewById(R.id.tv_activity_title).getLayoutParams().height - DisplayUtils.dipToPx(FriendsDetailsActivity.this, 210);
			Logger.info("ScreenHeight", ScreenUtils.getScreenHeight(FriendsDetailsActivity.this) + "");
			Logger.info("height", contentHeight + "");
			Resources res = getResources();
			Drawable drawable1 = res.getDrawable(R.drawable.home_bg);
			Drawable drawable2 = res.getDrawable(R.drawable.standard_green);
			// 更新为两个图形资源
			transition = new TransitionDrawable(new Drawable[] { drawable1, drawable2 });
			updateMoreIcon();
			headerView.setBackgroundDrawable(transition);
			backButton.setImageResource(R.drawable.btn_back_in_disable);
			titleView.setVisibility(View.GONE);
			editButton.setTextColor(Color.WHITE);
		}

		/**
		 * Picks the share or more icon pair from the current share flag and applies the one
		 * matching the current scroll position; onActivityResult calls it again after share
		 * changes.
		 */
		public void updateMoreIcon() {
			if (share) {
				iconScrolled = R.drawable.icon_share;
				iconAtTop = R.drawable.share_disable;
			} else {
				iconScrolled = R.drawable.btn_more;
				iconAtTop = R.drawable.btn_more_in_disable;
			}
			moreButton.setImageResource(webView.getScrollY() < contentHeight ? iconAtTop : iconScrolled);
		}

		@Override
		public void onScrollChanged2(int dx, int dy, int ox, int oy) {
			Logger.info("onScrollChange", "t:" + dy + ",oldt:" + oy);
			// dy and oy are logged as the new and old top. The header changes only when a scroll
			// crosses the threshold: with threshold 1020, going from 900 to 1100 switches to the
			// scrolled look, while 1100 to 1200 returns here.
			if (dy >= contentHeight && oy >= contentHeight || dy < contentHeight && oy < contentHeight) {
				return;
			}
			if (dy >= contentHeight) {// 标题栏状态变更
				// The transition is started or reversed only on a crossing, so each call flips the
				// background once.
				transition.startTransition(transitionDuration);
				backButton.setImageResource(R.drawable.btn_back);
				titleView.setVisibility(View.VISIBLE);
				editButton.setTextColor(getResources().getColor(R.color.app_color_green));
				moreButton.setImageResource(iconScrolled);
			} else {
				transition.reverseTransition(transitionDuration);
				backButton.setImageResource(R.drawable.btn_back_in_disable);
				titleView.setVisibility(View.GONE);
				editButton.setTextColor(Color.WHITE);
				moreButton.setImageResource(iconAtTop);
			}
		}
	}

	/**
	 * Checks first and stops if the number already exists, or if reading contacts fails. After
	 * inserting, it checks again, so the final message depends on whether the number can now be
	 * found.
	 */
	public void saveContact(String name, String phone) {
		try {
			boolean isNotInContacts = isNotInContacts(phone);
			if (!isNotInContacts) {
				ToastUtil.show(this, "联系人已存在通讯录中");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, "您可能没有开启读取联系人权限，请到安卓系统设置开启权限");
			return;
		}
		//保存，若联系人已存在，会添加多次
		try {
			insertContact(name, phone);
		} catch (Exception e) {
			ToastHelper.show(getApplicationContext(), "您没有开启写入联系人权限，请到安卓系统设置里面更改！");
		}
		// A failed second lookup counts as not found, which leads to the permission message
		// instead of success.
		boolean isNotInContacts;
		try {
			isNotInContacts = isNotInContacts(phone);
		} catch (Exception e) {
			isNotInContacts = true;
		}
		if (isNotInContacts) {
			ToastHelper.show(getApplicationContext(), "您没有开启查询联系人权限，请到安卓系统设置里面更改！");
		} else {
			ToastHelper.show(getApplicationContext(), "保存成功！");
		}
	}

	/**
	 * Batch form of the contact insert, sent in one applyBatch call; any failure is only printed.
	 */
	@Deprecated
	public void insertContactBatch(String name, String phone) {
		Uri rawContactUri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// 插入名字和电话两条数据
		ContentProviderOperation insertOperation = ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/data")).withValueBackReference("raw_contact_id", 0).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name)
				.build();
		ContentProviderOperation phoneOperation = ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/data")).withValueBackReference("raw_contact_id", 0).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).withValue(Phone.TYPE, String.valueOf(Phone.TYPE_MOBILE)).withValue(Phone.NUMBER, phone).build();
		operations.add(insertOperation);
		operations.add(phoneOperation);

		try {
			resolver.applyBatch("com.android.contacts", operations);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Inserts an empty raw contact to get its id, then adds a name row and a mobile number row
	 * under that id. The values object is cleared between inserts so no column carries over, and
	 * failures reach the caller.
	 */
	public void insertContact(String name, String phone) {
		ContentValues values = new ContentValues();
		Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
		long rawContactId = ContentUris.parseId(rawContactUri);
		values.clear();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
		getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		values.clear();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, phone);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * Looks the number up by phone filter. An empty name gives true, meaning not found. A failure
	 * is thrown to the caller.
	 */
	public boolean isNotInContacts(String phoneNumber) {
		String contactName = "";
		try {
			Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNumber);
			Cursor cursor = getContentResolver().query(uri, new String[] { "display_name" }, null, null, null);

			// Only the first match's display name is read; no match leaves the name empty, which
			// means not found.
			if (cursor.moveToFirst()) {
				contactName = cursor.getString(0);
				Logger.debug(contactName);
			} else {
				contactName = "";
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return TextUtils.isEmpty(contactName);
	}

	/**
	 * Finishes each page load by hiding the progress dialog and, once per needsReload, syncing the
	 * page with the current user and the card on screen.
	 */
	class FriendsWebViewClient extends CompanyWebViewClient {
		public FriendsWebViewClient(HostActivity context) {
			super(context);
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);

			FriendsDetailsActivity.this.dismissProgressDialog();
			if (webView != null) {
				long userId = -1;
				// Nothing beyond the dialog happens while AppConfig.currentCard is null, and
				// needsReload stays set.
				if (AppConfig.currentCard != null) {
					if (AppConfig.currentUser != null) {
						userId = AppConfig.currentUser.getId();
					}
					if (userId <= 0) {
						if (AppConfig.currentCard != null && AppConfig.currentCard.getUser() != null) {
							userId = AppConfig.currentCard.getUser().getId();
						}
					}
					// Example: user 42 and main card 7 give "javascript: getUser(42, 7)".
					String jsInvokeClient = "javascript: getUser(" + userId + ", " + AppConfig.currentCard.getId() + ")";
					if (needsReload) {
						webView.loadUrl(jsInvokeClient);
						needsReload = false;
						// A cached card is shown again; after an edit cleared it, it is fetched
						// again by card id.
						if (FriendsDetailsActivity.this.card != null) {
							showCard(card);
						} else {
							requestCardDetails(LOAD_BY_CARD_ID);
						}
					}
				}
			}
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			view.getSettings().setJavaScriptEnabled(true);
			FriendsDetailsActivity.this.showProgressDialog();
		}
	}
	
	/**
	 * Handed to ShareHelper in bindViews and reports share results for the share panel.
	 */
	private UMShareListener shareListener = new ShareResultListener4(this);
}
