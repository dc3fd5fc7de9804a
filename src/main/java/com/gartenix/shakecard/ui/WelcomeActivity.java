/*
 * Runs the splash screen: it restores or requests a session, fetches the current card and a
 * reference item list, registers for push, and plays the entry animations. All three API requests
 * share sessionCallback and are told apart by the codes 1, 2 and 3, and the static handle methods
 * pass a reply's JSON to the matching parse method. Card details go to AppConstants.currentCard,
 * and a non-empty item list goes to a ReferenceItemsTask on its own thread. The state field and
 * the static getters expose values to code outside this class.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartenix.business.model.Item;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.business.packet.ReferenceItemListRequest;
import com.gartenix.business.packet.ReferenceItemListResponse;
import com.gartenix.openapi.packet.SessionRequest;
import com.gartenix.shakecard.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ActionType;
import unnamed.DefaultCallback;
import unnamed.PreferenceUtil;
import unnamed.JsonUtil;
import unnamed.SessionHolder;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.WelcomeHandlerCallback;
import unnamed.PushRegisterCallback;
import unnamed.WelcomeRequestCallback;
import unnamed.TopAnimationListener;
import unnamed.WelcomeStartupTask;
import unnamed.ReferenceItemsTask;

public class WelcomeActivity extends BaseActivity {
	/**
	 * 获取SessionID
	 */
	private static final int REQUEST_SESSION = 1;
	/**
	 * 获取当前卡片
	 */
	private static final int REQUEST_CARD_DETAILS = 2;
	/**
	 * Request code for the reference item list fetch.
	 */
	private static final int REQUEST_REFERENCE_ITEMS = 3;
	private String deviceToken;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	private ImageView logoView;
	private Animation topAnimation;
	private Animation bottomAnimation;
	private Animation logoAnimation;
	private ImageView bannerView;
	/**
	 * Starts at 0 and changes only through setState; within this class only getState reads it.
	 */
	private int state = 0;
	
	public static void setState(WelcomeActivity welcomeActivity, int i) {
		welcomeActivity.state = i;
	}

	public static int getState(WelcomeActivity welcomeActivity) {
		return welcomeActivity.state;
	}

	public static LinearLayout getBottomLayout(WelcomeActivity welcomeActivity) {
		return welcomeActivity.bottomLayout;
	}

	public static Animation getBottomAnimation(WelcomeActivity welcomeActivity) {
		return welcomeActivity.bottomAnimation;
	}

	public static ImageView getBannerView(WelcomeActivity welcomeActivity) {
		return welcomeActivity.bannerView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		deviceToken = PreferenceUtil.getString(this, "deviceToken");
		String sessionId = PreferenceUtil.getString(this, "sessonId");
		// A stored session id is reused and the card details are fetched at once with -1, which
		// sets no id on the query. With no stored id, a new session is requested only when a
		// device token is stored, and with neither, nothing is sent.
		if(TextUtils.isEmpty(sessionId)) {
			if(!TextUtils.isEmpty(deviceToken)) {
				this.asyncApiClient.send(new SessionRequest(this), sessionCallback, REQUEST_SESSION);
			}
		} else {
			SessionHolder.sessionId = sessionId;
			requestCardDetails(-1);
		}
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		logoView = (ImageView) findViewById(R.id.logo);
		bannerView = (ImageView) findViewById(R.id.image_banner);
		topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
		bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.from_bottom_in);
		// Only the top and logo animations start here; bottomAnimation is loaded for
		// getBottomAnimation and is not started in this class.
		topLayout.startAnimation(topAnimation);
		logoAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		logoView.startAnimation(logoAnimation);
		topAnimation.setAnimationListener(new TopAnimationListener(this));
		registerPush();
		// Push registration, the startup task thread and the reference item request all start on
		// every launch, whatever the session state.
		new Thread(new WelcomeStartupTask(this)).start();
		requestReferenceItems();
	}
	/**
	 * 注册信鸽推送服务
	 */
	private void registerPush() {
		XGPushManager.registerPush(getApplicationContext(), pushCallback);
		XGPushConfig.enableDebug(this, false);
		Intent service = new Intent(getApplicationContext(), XGPushService.class);
		getApplicationContext().startService(service);
	}

	/**
	 * The constructor without a looper binds the handler to the looper of the thread that
	 * constructs the activity.
	 */
	public Handler handler = new Handler(new WelcomeHandlerCallback(this));
	
	public static void loadCardDetails(WelcomeActivity welcomeActivity, long cardId) {
		welcomeActivity.requestCardDetails(cardId);
	}

	XGIOperateCallback pushCallback = new PushRegisterCallback(this);
	/**
	 * Field initializers run at construction, before onCreate, so this callback is ready even
	 * though it is declared below onCreate.
	 */
	public DefaultCallback sessionCallback = new WelcomeRequestCallback(this, this);
	
	private void requestCardDetails(long cardId)  {
		try {
			CardDetailsRequest request = new CardDetailsRequest();
			// Only a positive id is sent, so -1 or 0 leaves the query's id at its default.
			if(cardId > 0) {
				request.getQuery().setId(cardId);
			}
			String json = JsonUtil.toJson(request);
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("json", json);
			this.asyncApiClient.send(request, sessionCallback, REQUEST_CARD_DETAILS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void handleCardDetails(WelcomeActivity welcomeActivity, String json) {
		welcomeActivity.parseCardDetails(json);
	}

	private void parseCardDetails(String json) {
		try {
			CardDetailsResponse response = JsonUtil.fromJson(json, CardDetailsResponse.class);
			// A non-zero status leaves AppConstants.currentCard unchanged, and a parse error is
			// printed and also leaves it unchanged.
			if(response.getQuery().getStatus() == 0) {
				AppConstants.currentCard = response.getQuery().getCard();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestReferenceItems()  {
		try {
			ReferenceItemListRequest request = new ReferenceItemListRequest();
			request.getQuery().setAction(ActionType.ONE);
			String json = JsonUtil.toJson(request);
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("json", json);
			this.asyncApiClient.send(request, sessionCallback, REQUEST_REFERENCE_ITEMS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleReferenceItems(WelcomeActivity welcomeActivity, String json, int requsetCode) {
		welcomeActivity.parseReferenceItems(json, requsetCode);
	}

	private void parseReferenceItems(String json, int requsetCode) {
		try {
			ReferenceItemListResponse response = JsonUtil.fromJson(json, ReferenceItemListResponse.class);
			if(response.getQuery().getStatus() == 0) {
				ArrayList<Item> items = response.getQuery().getItems();
				// A null or empty item list starts no thread; the request code travels with the
				// items to the task.
				if(items != null && items.size() > 0) {
					new Thread(new ReferenceItemsTask(this, requsetCode, items)).start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
