/*
 * Shows a paged list of companies for a chosen region and item categories, with an ad carousel
 * inserted as a list header. Loading starts when a region id is given to saveAndLoadCity, either
 * from the attention screen's result or from outside through applyCity. That resets the page,
 * stores the region id, and sends a company request and an ad request, which share one callback.
 * The parse methods fill the adapter and the ad layout. A broadcast receiver and updateCity
 * compare the static previous and selected region ids, and may offer a once-a-day dialog to switch
 * back to the current city.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.app.ui.AdvertisementLayout2;
import com.gartenix.business.model.Ad;
import com.gartenix.business.model.Address;
import com.gartenix.business.model.Company;
import com.gartenix.business.model.Item;
import com.gartenix.business.model.Region;
import com.gartenix.business.model.RegionHistory;
import com.gartenix.business.packet.AdListRequest;
import com.gartenix.business.packet.AdListResponse;
import com.gartenix.business.packet.CompanyListRequest;
import com.gartenix.business.packet.CompanyListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.FindBusinessCityCallback;
import unnamed.CityConfirmClickListener;
import unnamed.CompanyAdapter;
import unnamed.CompanyItemClickListener2;
import unnamed.AppConstants;
import unnamed.DbHelper;
import unnamed.DefaultCallback;
import unnamed.DismissDateClickListener;
import unnamed.FindBusinessMessageHandler;
import unnamed.FindBusinessPagingListener;
import unnamed.FindBusinessRequestCallback;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.PreferenceUtil;
import unnamed.RegionLoader;
import unnamed.ToastUtil3;
import unnamed.btm;

/**
 * The lint suppression covers inflating the ad header with a null parent in onCreate; that view is
 * later attached to the list as a header instead.
 */
@SuppressLint("InflateParams")
public class FindBusinessActivity extends BaseActivity implements View.OnClickListener {
    public static final int TYPE_THREE = 3;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    /**
     * Aliases AttentionActivity's constant, so the result code tested in onActivityResult is the
     * same value that screen uses.
     */
    public static final int RESULT_CITY_CHANGED = AttentionActivity.RESULT_CITY_CHANGED;
    /**
     * Preference key read by checkSaveDate as a yyyyMMdd string.
     */
    public static final String SAVE_DATE_KEY = "save_date";
    public static final String CURRENT_CITY_KEY = "current_city";
    public static final String TAB_POSITION_KEY = "tabPosition";
    public static final int REQUEST_ADS = 11;
    /**
     * Passed as the third argument to send for company requests, while ad requests pass 2; the
     * page size itself is set to 20 in loadCompanies.
     */
    private static final int PAGE_LIMIT = 4;
    private PullToRefreshListView listView;
    private LinearLayout emptyLayout;
    private TextView emptyTip;
    private TextView emptyTitle;
    /**
     * Starts at 1 and is reset to 1 by saveAndLoadCity; when it is 1, parseCompanyResponse
     * replaces the list instead of appending to it.
     */
    private int pageIndex = 1;
    private CompanyAdapter adapter;
    private List<Company> companies;
    /**
     * Total reported by the last successful company response; a total of 0 switches the list to
     * its empty view.
     */
    private int totalCount;
    private View headerView;
    /**
     * Category filter sent with each company request, as item ids; it is replaced by the attention
     * screen's result or rebuilt from preferences by applyItemSelection.
     */
    private ArrayList<Item> selectedItems = new ArrayList<Item>();
    private Region selectedRegion;
    private DbHelper dbHelper;
    private LinearLayout attentionLayout;
    private TextView attentionText;
    private CityRefreshReceiver cityRefreshReceiver;
    private RegionLoader cityPicker;
    private MessageDialog switchCityDialog;
    private AdvertisementLayout2 adLayout;
    /**
     * Replaced by every successful ad response; AdClickListener indexes into it using the carousel
     * position.
     */
    private List<Ad> ads = new ArrayList<Ad>();
	/**
	 * Wraps a callback object that holds this activity; parseCompanyResponse sends it message 1
	 * after every company response.
	 */
	public Handler handler = new Handler(new FindBusinessMessageHandler(this));

	/**
	 * Static accessors like this one give helper classes that receive the activity reach into its
	 * private fields.
	 */
	public static PullToRefreshListView getListView(FindBusinessActivity activity) {
		return activity.listView;
	}

	public static void setPageIndex(FindBusinessActivity activity, int pageIndex) {
		activity.pageIndex = pageIndex;
	}

	public static int getPageIndex(FindBusinessActivity activity) {
		return activity.pageIndex;
	}

	public static CompanyAdapter getAdapter(FindBusinessActivity activity) {
		return activity.adapter;
	}

	public static RegionLoader getCityPicker(FindBusinessActivity activity) {
		return activity.cityPicker;
	}

	public static MessageDialog getSwitchCityDialog(FindBusinessActivity activity) {
		return activity.switchCityDialog;
	}

	public static TextView getAttentionText(FindBusinessActivity activity) {
		return activity.attentionText;
	}

	public static int getTotalCount(FindBusinessActivity activity) {
		return activity.totalCount;
	}

	public static void setSelectedRegion(FindBusinessActivity activity, Region selectedRegion) {
		activity.selectedRegion = selectedRegion;
	}

	public static Region getSelectedRegion(FindBusinessActivity activity) {
		return activity.selectedRegion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findbusiness);
		// Must be inflated before initViews, because initViews looks up the ad layout inside this
		// header.
		headerView = LayoutInflater.from(this).inflate(R.layout.adlayout, null);
		cityRefreshReceiver = new CityRefreshReceiver();
		// Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
		// activity.
		this.registerReceiver(cityRefreshReceiver, new IntentFilter("com.gartenix.shakecard.city_refresh"));
		dbHelper = DbHelper.getInstance(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(cityRefreshReceiver);
		super.onDestroy();
	}

	private void initViews() {
		super.setTitleText("找商机");
		listView = (PullToRefreshListView) findViewById(R.id.listView_findbusiness);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyTip = (TextView) findViewById(R.id.empty_tipTextView);
		emptyTitle = (TextView) findViewById(R.id.empty_titleTextView);
		attentionLayout = (LinearLayout) findViewById(R.id.layout_attention);
		attentionText = (TextView) findViewById(R.id.text_attention);
		adLayout = (AdvertisementLayout2) headerView.findViewById(R.id.ad_layout);
		attentionLayout.setOnClickListener(this);
		listView.setOnRefreshListener(refreshListener);
		ImageButton rightBtn = (ImageButton) findViewById(R.id.right_Button);
		rightBtn.setImageResource(R.drawable.selector_search);
		rightBtn.setOnClickListener(this);
		adLayout.setOnItemClickListener(new AdClickListener());
		companies = new ArrayList<Company>();
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
		// The header is added just before the adapter is set, since older Android versions reject
		// headers added after setAdapter.
		adapter = new CompanyAdapter(this, companies, R.layout.listitem_business_template);
		listView.setAdapter(adapter);
		listView.setMode(btm.b.BOTH);

		// location
		switchCityDialog = new MessageDialog(this, R.style.MyDialog);
		// Confirm and cancel go to separate listener objects that hold this activity.
		switchCityDialog.setCanceledOnTouchOutside(true);
		switchCityDialog.setMessageText("是否切换回当地城市？");
		switchCityDialog.setConfirmListener(new CityConfirmClickListener(this));
		switchCityDialog.setCancelListener(new DismissDateClickListener(this));

		cityPicker = new RegionLoader(FindBusinessActivity.this);
		cityPicker.setCallback(cityCallback);
		// Adopts the selected region as the current city the first time only; it is persisted only
		// when the id is positive, so a 0 is never stored.
		if (AppConstants.previousRegionId <= 0) {
			AppConstants.previousRegionId = AppConstants.selectedRegionId;
			if (AppConstants.previousRegionId > 0)
				PreferenceUtil.putInt(this, CURRENT_CITY_KEY, AppConstants.previousRegionId);
		}
		// The city name arrives later through cityCallback.
		cityPicker.loadCityName(AppConstants.previousRegionId);

		listView.setOnItemClickListener(new CompanyItemClickListener2(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the attention screen with the current region and items, for a result that
		// onActivityResult handles.
		case R.id.layout_attention:
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("city", selectedRegion);
			bundle2.putSerializable("items", selectedItems);
			super.startPageForResult(FindBusinessActivity.this, AttentionActivity.class, bundle2, 0);
			break;
		// Opens search with type 0 and zoom animations.
		case R.id.right_Button:
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			super.startPageWithBundleAnim(FindBusinessActivity.this, SearchAllActivity.class, bundle, R.anim.zoom_enter,
					R.anim.zoom_exit);
			break;
		}
	}

	/**
	 * One callback serves both company and ad requests; these field initializers run at
	 * construction, so refreshListener exists before initViews registers it.
	 */
	DefaultCallback requestCallback = new FindBusinessRequestCallback(this, this);
	private btm.f<ListView> refreshListener = new FindBusinessPagingListener(this);

	RegionLoader.RegionCallback cityCallback = new FindBusinessCityCallback(this);

	/**
	 * yyyyMMdd strings sort in the same order as the dates they stand for. The dialog shows when
	 * no date is saved or today sorts after the saved day. A saved date equal to today suppresses
	 * it for the rest of the day.
	 */
	private void checkSaveDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String currentTimes = format.format(new Date(System.currentTimeMillis()));
		String mSaveDate = PreferenceUtil.getString(this, SAVE_DATE_KEY);
		if (!TextUtils.isEmpty(mSaveDate)) {
			if (currentTimes.compareToIgnoreCase(mSaveDate) > 0) {
				showCityDialog();
			}
		} else {
			showCityDialog();
		}
	}

	private void showCityDialog() {
		switchCityDialog.show();
	}

	/**
	 * Unlike the receiver below, this stores and loads the selected id even when it is 0 or
	 * negative, whenever no previous id is set.
	 */
	public void updateCity() {
		if (AppConstants.previousRegionId <= 0) {
			AppConstants.previousRegionId = AppConstants.selectedRegionId;
			PreferenceUtil.putInt(this, CURRENT_CITY_KEY, AppConstants.previousRegionId);
			cityPicker.loadCityName(AppConstants.previousRegionId);
		} else if (AppConstants.selectedRegionId > 0 && AppConstants.previousRegionId != AppConstants.selectedRegionId) {
			checkSaveDate();
		}
	}

	public static void applyCity(FindBusinessActivity findBusinessActivity, int selectedRegionId) {
		findBusinessActivity.saveAndLoadCity(selectedRegionId);
	}

	/**
	 * Persists the region, then reloads both companies and ads for it from the first page, so the
	 * new city's list replaces the old one.
	 */
	private void saveAndLoadCity(int regionId) {
		// The reset must happen before loadCompanies reads pageIndex, so the response replaces the
		// list instead of appending to it.
		pageIndex = 1;
		AppConstants.previousRegionId = regionId;
		PreferenceUtil.putInt(this, CURRENT_CITY_KEY, AppConstants.previousRegionId);
		loadCompanies(regionId);
		loadAds(regionId);
	}

	class CityRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// If no previous city is set, a positive selected id is adopted and its name is
			// loaded. If the ids differ, the switch-back dialog is offered, subject to the daily
			// check.
			if (intent.getAction().equals("com.gartenix.shakecard.city_refresh")) {
				if (AppConstants.previousRegionId <= 0 && AppConstants.selectedRegionId > 0) {
					AppConstants.previousRegionId = AppConstants.selectedRegionId;
					PreferenceUtil.putInt(FindBusinessActivity.this, CURRENT_CITY_KEY, AppConstants.previousRegionId);
					getCityPicker(FindBusinessActivity.this).loadCityName(AppConstants.previousRegionId);
				} else if (AppConstants.selectedRegionId > 0 && AppConstants.previousRegionId != AppConstants.selectedRegionId) {
					checkSaveDate();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; the request code is ignored.
		if (resultCode == RESULT_CITY_CHANGED) {
			selectedRegion = (Region) data.getSerializableExtra("city");
			selectedItems = (ArrayList<Item>) data.getSerializableExtra("items");
			RegionHistory region = new RegionHistory();
			// A JSON round trip copies the Region's matching fields into a RegionHistory; if it
			// throws, region stays a blank RegionHistory.
			try {
				String mJson = JsonUtil.toJson(selectedRegion);
				region = (RegionHistory) JsonUtil.fromJson(mJson, RegionHistory.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			StringBuffer buffer = new StringBuffer();
			// Joins the item names with "、", so items A, B and C become "A、B、C";
			// applyItemSelection later splits on that same separator.
			for (int i = 0; i < selectedItems.size(); i++) {
				if (i < selectedItems.size() - 1) {
					buffer.append(selectedItems.get(i).getName() + "、");
				} else {
					buffer.append(selectedItems.get(i).getName());
				}
			}
			PreferenceUtil.putString(FindBusinessActivity.this, "items", "");
			PreferenceUtil.putString(FindBusinessActivity.this, "items", new String(buffer));
			String cityName = region.getName();
			// Builds the attention label from four cases: nothing, items only, city only, or both,
			// with " | " between city and items.
			if (TextUtils.isEmpty(cityName) && TextUtils.isEmpty(buffer)) {
				attentionText.setText("您的关注: ");
			} else if (TextUtils.isEmpty(cityName)) {
				attentionText.setText("您的关注: " + buffer);
			} else if (TextUtils.isEmpty(buffer)) {
				attentionText.setText("您的关注: " + cityName);
			} else {
				attentionText.setText("您的关注: " + cityName + " | " + buffer);
			}
			int regionId = (int) region.getId();
			// Database failures are swallowed, so the reload below still runs.
			try {
				DbHelper dbHelper = DbHelper.getInstance(this);
				dbHelper.saveAll(selectedItems);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
				long current = System.currentTimeMillis();
				String currentTimes = format.format(new Date(current));
				region.setTimestamp(currentTimes);
				dbHelper.save(region);
			} catch (Exception e) {
			}
			// Reloads for the region that was just saved.
			saveAndLoadCity(regionId);
		}
	}

	public static void loadCompanies(FindBusinessActivity findBusinessActivity, int regionId) {
		findBusinessActivity.loadCompanies(regionId);
	}

	/**
	 * The progress dialog shown here is shown before the request; the handler message sent after
	 * the response follows, whatever the outcome.
	 */
	private void loadCompanies(int regionId) {
		super.showProgressDialog();
		try {
			CompanyListRequest packet = new CompanyListRequest();
			ListRequestQuery query = packet.getQuery();
			// Requests 20 companies per page, at the current pageIndex.
			query.getTable().setLimit(20);
			query.getTable().setPage(pageIndex);
			query.setAction(ActionType.THREE);
			Address address = new Address();
			address.setRegionId(regionId);
			Where where = new Where();
			ArrayList<Integer> list = new ArrayList<Integer>();
			// Each selected item's id is narrowed to int before it is added to the filter.
			for (int i = 0; i < selectedItems.size(); i++) {
				list.add((int) selectedItems.get(i).getId());
			}
			where.setCategoryIds(list);
			where.setAddress(address);
			query.getTable().setWhere(where);
			asyncApiClient.send(packet, requestCallback, PAGE_LIMIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onCompanyResponse(FindBusinessActivity findBusinessActivity, String data) {
		findBusinessActivity.parseCompanyResponse(data);
	}

	/**
	 * On status 0 the list is filled; on any other status the response's description is shown as a
	 * toast. Message 1 is sent in the finally block, so it goes out even on an early return or an
	 * exception.
	 */
	private void parseCompanyResponse(String data) {
		try {
			CompanyListResponse response = new CompanyListResponse();
			response = (CompanyListResponse) response.valueFromDictionary(data, response);
			if (response.getQuery().getStatus() == 0) {
				totalCount = response.getQuery().getTotal();
				// A total of 0 clears the list and shows the empty layout, with the title visible
				// and the tip hidden.
				if (totalCount == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyTitle.setVisibility(View.VISIBLE);
					emptyTip.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
					companies.clear();
					adapter.update(companies);
					return;
				}
				ArrayList<Company> list = response.getQuery().getCompanys();
				// A null company list returns without touching the list.
				if (list == null) {
					return;
				}
				String[] buffer = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					buffer[i] = list.get(i).getName();
				}
				// Page 1 replaces the list and later pages append, so with 20 per page, page 3
				// brings the count to 60.
				if (pageIndex == 1) {
					companies.clear();
				}
				companies.addAll(list);
				adapter.update(companies);
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * The region id is sent as the query id.
	 */
	private void loadAds(long regionId) {
		AdListRequest packet = new AdListRequest();
		packet.getQuery().setId(regionId);
		asyncApiClient.send(packet, requestCallback, 2);
	}

	public static void onAdResponse(FindBusinessActivity findBusinessActivity, String data) {
		findBusinessActivity.parseAdResponse(data);
	}

	/**
	 * Non-zero statuses are ignored, leaving the current carousel as it was.
	 */
	private void parseAdResponse(String data) {
		try {
			AdListResponse response = new AdListResponse();
			response = (AdListResponse) response.valueFromDictionary(data, response);
			if (response.getQuery().getStatus() == 0) {
				// An empty or null ad list hides the carousel.
				ads = response.getQuery().getAds();
				if (ads != null && ads.size() > 0) {
					adLayout.setVisibility(View.VISIBLE);
					// Each model Ad is copied into the UI Ad type through a JSON round trip, and
					// its image path is prefixed with the server's upload base.
					ArrayList<com.gartenix.app.ui.Ad> list = new ArrayList<com.gartenix.app.ui.Ad>();
					for (int i = 0; i < ads.size(); i++) {
						String json = JsonUtil.toJson(ads.get(i));
						com.gartenix.app.ui.Ad ad = (com.gartenix.app.ui.Ad) JsonUtil.fromJson(json, com.gartenix.app.ui.Ad.class);
						ad.setImagePath("http://api.cardshare.example/uploadfiles/" + ad.getImagePath());
						LogUtil.log("BusinessCircleFragment", "toString: " + ad.toString());
						list.add(ad);
					}
					adLayout.setData(2, true, list, 0.6);
				} else {
					adLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Positions outside the ads list are ignored. Type 1 opens the ad's link in a web view, titled
	 * with the ad's name.
	 */
	class AdClickListener implements AdvertisementLayout2.ItemClickListener {
		@Override
		public void onItemClick(int index) {
			if (ads.size() > index && index >= 0) {
				Ad ad = ads.get(index);
				Bundle bundle = new Bundle();
				if (ad.getType() == 1) {
					bundle.putString("url", ad.getLink());
					bundle.putString("title", ad.getName());
					startPageWithBundle(FindBusinessActivity.this, CommonWebViewActivity.class, bundle);
				} else if (ad.getType() == 2) {
					try {
						Long.parseLong(ad.getLink());
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public static void restoreSelectedItems(FindBusinessActivity findBusinessActivity, String cityName) {
		findBusinessActivity.applyItemSelection(cityName);
	}

	/**
	 * Rebuilds selectedItems from the "、"-joined names saved in the "items" preference. If that
	 * preference is empty, a placeholder item with id 0 is added to the selection. Every stored
	 * Item whose name matches a token is then added too. For example, "A、B" selects the stored
	 * items named A and B.
	 */
	private void applyItemSelection(String cityName) {
		selectedItems.clear();
		String mBuffer = PreferenceUtil.getString(this, "items");
		String[] mBuffers = null;
		// A non-null empty string still splits into one empty token, so the database match below
		// runs in that case too.
		if (mBuffer != null) {
			mBuffers = mBuffer.split("、");
		}
		if (TextUtils.isEmpty(mBuffer)) {
			Item item = new Item();
			item.setId(0);
			item.setName("所有");
			selectedItems.add(item);
			attentionText.setText("您的关注: " + cityName + " | " + item.getName());
		} else {
			attentionText.setText("您的关注: " + cityName + " | " + mBuffer);
		}
		if (mBuffers == null) {
			return;
		}
		try {
			// Every stored item whose name matches any token is added, including items that share
			// a name.
			List<Item> mlistItems = dbHelper.findAll(Item.class);
			if (mlistItems != null && mlistItems.size() > 0) {
				for (int i = 0; i < mlistItems.size(); i++) {
					for (int j = 0; j < mBuffers.length; j++) {
						if (mlistItems.get(i).getName().equals(mBuffers[j])) {
							selectedItems.add(mlistItems.get(i));
						}
					}
				}
			}
		} catch (java.lang.InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
	}
}
