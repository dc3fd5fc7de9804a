/*
 * Builds the explore tab: an advertisement carousel, a search entry, contact-circle, business and
 * radar entries, plus red-dot badges for new contacts and an unused scan feature. Ads are shown
 * first from the local DbHelper cache when the view state is restored, then requested from the
 * server. The response goes through parseAdList, which refreshes the carousel and replaces the
 * cache. The contact badge count lives in preferences under KEY_RELATION_STATUS and is re-read
 * whenever a contactCircle.red broadcast arrives. The static instance is set in onCreate and
 * cleared in onDestroy, so getInstance returns null outside that window.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.app.ui.AdvertisementLayout2;
import com.gartenix.business.model.Ad;
import com.gartenix.business.packet.AdListRequest;
import com.gartenix.business.packet.AdListResponse;
import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppConstants;
import unnamed.BaseFragment;
import unnamed.DbHelper;
import unnamed.DefaultCallback;
import unnamed.DensityUtil;
import unnamed.DialogBuilder;
import unnamed.ExploreRequestCallback;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.PreferenceUtil;

/**
 * 商圈界面
 *
 */
public class ExploreFragment extends BaseFragment implements View.OnClickListener {
	/** 显示在最顶部的广告的目标为 "体验" */
	private static final String EXPERIENCE_TARGET = "experience";
	/** 用于缓存广告列表时, 在 SharedPreferences 中保存最后一次请求的时间戳时的 key */
	private static final String AD_LIST_CACHE_KEY = "key_AdList_cache";
	private static final int REQUEST_SCAN_CODE = 1;
	public static final String CURRENT_CITY = "current_city";
	private static final int REQUEST_CODE_RESULT = 1;
	private static ExploreFragment instance;
	private View rootView;
	private AdvertisementLayout2 advertisementLayout;
	private LinearLayout searchLayout;
	private TextView redDotText;
	private LinearLayout contactCircleLayout;
	private LinearLayout businessLayout;
	private LinearLayout radarLayout;
	private ImageView scanNewDot;
	private int screenWidth;
	private DbHelper adCache;
	/**
	 * Holds the server's ad models in the same order they were handed to the carousel, so a
	 * carousel index maps directly to an entry here.
	 */
	private List<Ad> ads = new ArrayList<Ad>();
	public static ExploreFragment getInstance() {
		return instance;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_explore, container, false);
		// The callback receives the current activity here, before requestAdList sends anything
		// through it.
		adListCallback.setContext(getActivity());
		screenWidth = DensityUtil.getScreenWidth(getActivity());
		adCache = DbHelper.getInstance(getActivity());
		LogUtil.log("test", "width: " + screenWidth);
		initViews();
		initData();
		if (redReceiver == null) {
			redReceiver = new ContactRedReceiver();
			getActivity().registerReceiver(redReceiver, new IntentFilter(
					"com.gartenix.shakecard.contactCircle.red"));
		}
		return rootView;
	}
	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		adCache = DbHelper.getInstance(getActivity());
		loadCachedAds();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * Fragment和Activity建立关联的时候调用, 注册小红点的广播接收器
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (redReceiver == null) {
			redReceiver = new ContactRedReceiver();
			IntentFilter intentFilter_update = new IntentFilter(
					"com.gartenix.shakecard.contactCircle.red");
			getActivity().registerReceiver(redReceiver, intentFilter_update);
		}
	}
	private void initViews() {
		advertisementLayout = (AdvertisementLayout2) rootView.findViewById(R.id.custom_advertisement);
		searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
		redDotText = (TextView) rootView.findViewById(R.id.redDotNumText);
		contactCircleLayout = (LinearLayout) rootView.findViewById(R.id.ll_contacts_layout);
		businessLayout = (LinearLayout) rootView.findViewById(R.id.ll_business_layout);
		radarLayout = (LinearLayout) rootView.findViewById(R.id.ll_radar_layout);
		scanNewDot = (ImageView) rootView.findViewById(R.id.iv_scan_new);
		contactCircleLayout.setOnClickListener(this);
		businessLayout.setOnClickListener(this);
		radarLayout.setOnClickListener(this);
		
		// This list is local and shadows the ads field; the carousel is filled by loadCachedAds
		// and parseAdList instead.
		List<Ad> ads = new ArrayList<Ad>();
		for (int i = 0; i < 3; i++) {
			Ad ad = new Ad();
			ad.setImagePath("http://www.ddf.com");
			ads.add(ad);
		}
		// A stored count above zero shows the badge with that number; zero or below hides it.
		int redDotNum = PreferenceUtil.readInt(getActivity(), AppConstants.KEY_RELATION_STATUS);
		if (redDotNum > 0) {
			redDotText.setText(redDotNum + "");
		} else {
			redDotText.setVisibility(View.GONE);
		}
		
		// The scan badge stays visible only while the "scan_new" preference is false; this class
		// never writes that flag.
		boolean scan_new = PreferenceUtil.readBoolean(getActivity(), "scan_new");
		if (!scan_new) {
			scanNewDot.setVisibility(View.VISIBLE);
		}
		
		searchLayout.setOnClickListener(this);
		advertisementLayout.setOnItemClickListener(new AdClickListener());
		requestAdList();
	}
	private ContactRedReceiver redReceiver;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the receiver after unregistering lets onAttach or onCreateView register a fresh
		// one when the view is rebuilt.
		if (redReceiver != null) {
			getActivity().unregisterReceiver(redReceiver);
			redReceiver = null;
		}
		DialogBuilder.dismiss();
	}
	//设置小红点数量的广播接收器
	class ContactRedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String receiverAction = intent.getAction();
			// Unlike initViews, this can also make the badge visible again after it was hidden.
			if (receiverAction.equals("com.gartenix.shakecard.contactCircle.red")) {

				int redDotNum = PreferenceUtil.readInt(getActivity(),
						AppConstants.KEY_RELATION_STATUS);
				if (redDotNum > 0) {
					redDotText.setText(redDotNum + "");
					redDotText.setVisibility(View.VISIBLE);
				} else {
					redDotText.setVisibility(View.GONE);
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	private void initData() {
	}
	private void requestAdList() {
		AdListRequest request = new AdListRequest();
		String timestamp = PreferenceUtil.readString(getActivity(),
				AD_LIST_CACHE_KEY);
		// After a successful parse, the server's timestamp is stored under AD_LIST_CACHE_KEY and
		// sent here as timestampLatest; the first request has none and omits it.
		if (!TextUtils.isEmpty(timestamp)) {
			request.setTimestampLatest(timestamp);
		}
		asyncApiClient.send(request, adListCallback, 1);
	}
	private DefaultCallback adListCallback = new ExploreRequestCallback(this,getActivity());
	/**
	 * Static entry point that hands raw response JSON to parseAdList on the given fragment.
	 */
	public static void handleAdResponse(ExploreFragment fragment, String jsonStr) {
		fragment.parseAdList(jsonStr);
	}
	private void parseAdList(String jsonStr) {
		try {
			AdListResponse adListResponse = new AdListResponse();
			adListResponse = adListResponse.valueFromDictionary(jsonStr, adListResponse);
			// Status 0 means success; any other status leaves the carousel, the cache and the
			// stored timestamp unchanged.
			if (adListResponse.getQuery().getStatus() == 0) {
				ads = adListResponse.getQuery().getAds();
				// 将广告列表显示出来
				if (ads != null) {
					ArrayList<com.gartenix.app.ui.Ad> list = new ArrayList();
					for (int i = 0; i < ads.size(); i++) {
						// Converts each business Ad into the carousel's Ad type by a JSON round
						// trip, so fields with matching names carry over.
						String ad = JsonUtil.toJson(ads.get(i));
						com.gartenix.app.ui.Ad ad_ = JsonUtil.fromJson(ad, com.gartenix.app.ui.Ad.class);
						// The server sends a relative image name, so the upload directory prefix
						// is prepended; for example "a.png" becomes the prefix followed by
						// "a.png".
						ad_.setImagePath("http://api.cardapp.example/uploadfiles/" + ad_.getImagePath());
						LogUtil.log("BusinessCircleFragment", "toString: " + ad_.toString());
						list.add(ad_);
					}
					advertisementLayout.setData(2, true, list, 0.6);
					PreferenceUtil.saveString(getActivity(),
							AD_LIST_CACHE_KEY,
							adListResponse.getQuery().getTimestamp());
					// The cache is wiped before saving, so it always holds exactly the latest list
					// rather than an accumulation.
					adCache.deleteAll(com.gartenix.app.ui.Ad.class);
					adCache.saveAll(list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void reloadCachedAds(ExploreFragment fragment) {
		fragment.loadCachedAds();
	}
	private void loadCachedAds() {
		try {
			// Runs from onViewStateRestored after onCreateView, so cached ads appear until the
			// network response replaces them.
			ArrayList list = (ArrayList)adCache.findAll(com.gartenix.app.ui.Ad.class);
			advertisementLayout.setData(2, true, list, 0.6);
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	@Override
	public String getPageName() {
		return "ExploreFragment";
	}
	/**
	 * 处理点击事件类
	 */
	class AdClickListener implements AdvertisementLayout2.ItemClickListener {
		@Override
		public void onItemClick(int index) {
			// Ignores indexes outside the ads field, for example a tap while the field is still
			// empty.
			if (ads.size() <= index || index < 0) {
				return;
			}
			Ad ad = ads.get(index);
			Bundle bundle = new Bundle();
			// Type 1 opens the ad link in a web page titled with the ad name; type 2 picks a
			// native screen by target, compared case-insensitively; other types and targets do
			// nothing.
			if (ad.getType() == 1) {
				bundle.putString("url", ad.getLink());
				bundle.putString("title", ad.getName());
				startPageWithBundle(CommonWebViewActivity.class, bundle);
			} else if (ad.getType() == 2) {
				try {
					Long.parseLong(ad.getLink());
				} catch (Exception e) {
				}
				if (ad.getTarget().toLowerCase(Locale.getDefault())
						.equals(EXPERIENCE_TARGET)) {
					startPage(QQunActivity.class);
				} else if (ad.getTarget().toLowerCase(Locale.getDefault())
						.equals("buy")) {
					startPage(BuyDeviceActivity.class);
				}
			}
		}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_search: {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				startPageWithBundleAnim(SearchAllActivity.class, bundle, R.anim.alpha_in, R.anim.alpha_out);
			} break;
			case R.id.ll_business_layout:
				startPage(FindBusinessActivity.class);
				break;
			case R.id.ll_radar_layout:
				
				Bundle bundle = new Bundle();
				// Uses REQUEST_CODE_RESULT so onActivityResult can hide the scan badge after the
				// radar screen returns.
				startPageForResult(RadarScanActivity.class, bundle, REQUEST_CODE_RESULT);
				
				break;
			case R.id.ll_contacts_layout:
				startPage(ContactCircleActivity.class);
				// Opening the contact circle resets the stored count to 0, hides the badge, and
				// broadcasts mine.red so other screens can refresh their own badges.
				PreferenceUtil.savePreference(getActivity(), AppConstants.KEY_RELATION_STATUS, 0);
				redDotText.setVisibility(View.GONE);
				getActivity().sendBroadcast(new Intent("com.gartenix.shakecard.mine.red"));
				break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_RESULT:
			// Hides the badge for any result code; only the request code is checked.
			scanNewDot.setVisibility(View.GONE);
			break;
		}
	}
}
