/*
 * Builds a page with a scrolling header (title, ad carousel, short activity list) above a
 * pull-to-refresh company list, plus a horizontal row of category tab buttons and a drop-down copy
 * of the same categories. initViews finds views and wires listeners, and initTabs builds the tab
 * buttons and sends three asynchronous requests through asyncApiClient. BusinessResponseCallback
 * hands each reply back by classifier to handleActivityResponse, handleCompanyResponse or
 * handleAdResponse, which refresh the adapters and copy the data into DbHelper. Tab taps and pull
 * gestures change categoryId, the static regionId and companyPage and reload; onViewStateRestored
 * first fills the adapters from DbHelper.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.app.ui.AdvertisementLayout2;
import com.gartenix.business.model.Activity;
import com.gartenix.business.model.Ad;
import com.gartenix.business.model.Address;
import com.gartenix.business.model.Company;
import com.gartenix.business.packet.ActivityListRequest;
import com.gartenix.business.packet.ActivityListResponse;
import com.gartenix.business.packet.AdListRequest;
import com.gartenix.business.packet.AdListResponse;
import com.gartenix.business.packet.CompanyListRequest;
import com.gartenix.business.packet.CompanyListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.ui.CommonWebViewActivity;
import com.gartenix.shakecard.ui.CompanyDetailsActivity;
import com.gartenix.shakecard.ui.FavorableDetailsActivity;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.GoodActivitesActivity;
import com.gartenix.shakecard.widgets.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("InflateParams")
public class ActivityListFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Preference key holding the timestamp from the last successful ad reply; loadAds sends it
	 * back as timestampLatest and handleAdResponse overwrites it.
	 */
	private final static String AD_CACHE_KEY = "key_AdList_cache";

	/**
	 * Classifiers sent with each request; BusinessResponseCallback.onSuccess switches on the same
	 * values 1, 2 and 3, so a change here needs the same change there.
	 */
	private final static int REQ_ACTIVITY = 1;
	private final static int REQ_COMPANY = 2;
	private final static int REQ_AD = 3;

	public static final String TARGET_ACTIVITY = "activity";
	public static final String TARGET_COMPANY = "company";

	public static final int KIND_ACTIVITY = 1;
	public static final int KIND_COMPANY = 2;
	public static final int KIND_AD = 3;

	private View contentView;
	DbHelper dbHelper;

	// 标题样式， 列表项样式
	private View headerView;
	private TextView headerTitle; // 商圈的标题
	private AdvertisementLayout2 adLayout; // 广告的层
	private RelativeLayout headerActivityEntry; // 活动的入口

	// 标题栏样式
	HorizontalScrollView tabScroll; // 标题栏
	private LinearLayout tabContainer; // 标题栏按钮的层
	private LinearLayout filterButton; // 筛选按钮
	private RelativeLayout activityEntry; // 活动的入口
	TextView filterLabel; // 标题名词
	ImageView arrowIcon; // 箭头
	View popupView; // 下拉框
	LinearLayout popupContent;

	PopupWindow filterPopup;

	// 公用的
	public static int regionId = 0;
	/**
	 * Index of the highlighted tab, equal to that tab button's id. The static regionId above is
	 * shared by every instance and read directly by PullRefreshListener and TabClickListener.
	 */
	int selectedTab = 0;
	int categoryId = 0; // 目录ID
	/**
	 * Set once recordTabOffsets has filled tabOffsets with one scroll target per tab button, in
	 * button order; later calls leave the list as it is.
	 */
	private boolean tabOffsetsReady;
	ArrayList<Integer> tabOffsets = new ArrayList<Integer>();

	// 活动列表
	private NoScrollListView activityListView;
	ActivityAdapter activityAdapter;
	List<Activity> activities;

	// 公司列表
	int companyPage = 1;
	private int activityTotal = 0;
	/**
	 * Total company count from the last successful reply; PullRefreshListener compares it with
	 * companyPage times the page size of 20, where companyPage starts at 1 and is reset to 1 on
	 * each full reload.
	 */
	int companyTotal = 0;

	List<Button> tabButtons = new ArrayList<Button>();

	private String[] tabTitles;

	PullToRefreshListView pullList;
	CompanyAdapter3 companyAdapter;
	List<Company> companies;

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new ListUiHandler(this);

	/**
	 * Business ads from the last successful reply, in the same order as the carousel items, so
	 * AdClickListener can map a carousel position back to its ad.
	 */
	private List<Ad> ads = new ArrayList<Ad>();

	public LoadingDialog2 pageLoadingDialog;

	/**
	 * Built while the fragment is constructed, before it is attached and getActivity() returns an
	 * activity, which is why onCreateView sets its context again.
	 */
	private DefaultCallback responseCallback = new BusinessResponseCallback(this, getActivity());

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullRefreshListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		responseCallback.setContext(getActivity());

		contentView = inflater.inflate(R.layout.activity_list_main, container, false);

		// Inflated without a parent because initViews adds it as a header of the company list, so
		// the title, carousel and activity list scroll with the company rows.
		headerView = inflater.inflate(R.layout.activity_list_header, null);
		// 设置当前线程优先级
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		// 设置线程调度优先级
		Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

		pageLoadingDialog = LoadingDialog2.create(getActivity());

		dbHelper = DbHelper.getInstance(getActivity());

		initViews();
		initTabs();
		return contentView;
	}

	@Override
	public String getPageName() {
		return "BusinessCircleFragment";
	}

	private void initViews() {
		pullList = (PullToRefreshListView) contentView.findViewById(R.id.refreshlist);
		((ListView) pullList.getRefreshableView()).addHeaderView(headerView);
		headerTitle = (TextView) headerView.findViewById(R.id.titleName);

		arrowIcon = (ImageView) contentView.findViewById(R.id.filterIcon);
		filterButton = (LinearLayout) contentView.findViewById(R.id.tagBox);

		adLayout = (AdvertisementLayout2) headerView.findViewById(R.id.img_activity);
		filterLabel = (TextView) contentView.findViewById(R.id.filterText);
		tabScroll = (HorizontalScrollView) contentView.findViewById(R.id.scroll);
		activityEntry = (RelativeLayout) contentView.findViewById(R.id.activity_entry);
		tabContainer = (LinearLayout) contentView.findViewById(R.id.contanier);

		// The activity list sits inside the header and has no header of its own, so
		// ActivityItemClickListener can use its positions unshifted.
		activityListView = (NoScrollListView) headerView.findViewById(R.id.listview);
		headerActivityEntry = (RelativeLayout) headerView.findViewById(R.id.activity_entry);

		headerTitle.setOnClickListener(this);
		headerActivityEntry.setOnClickListener(this);
		arrowIcon.setOnClickListener(this);
		filterButton.setOnClickListener(this);

		activityListView.setOnItemClickListener(new ActivityItemClickListener(this));
		adLayout.setOnItemClickListener(new AdClickListener());
	}

	private void initTabs() {

		activities = new ArrayList<Activity>();
		companies = new ArrayList<Company>();
		tabButtons.clear();
		tabOffsets.clear();
		tabOffsetsReady = false;
		// The same string array feeds the tab buttons here and the rows of TabAdapter, so both
		// stay index-aligned with categoryId.
		tabTitles = getResources().getStringArray(R.array.companyCategory);

		// A positive previousRegionId wins over a positive selectedRegionId; if neither is
		// positive, the static regionId keeps whatever value an earlier instance or reload left in
		// it.
		if (AppConstants.previousRegionId > 0) {
			regionId = AppConstants.previousRegionId;
		} else if (AppConstants.selectedRegionId > 0) {
			regionId = AppConstants.selectedRegionId;
		}

		for (int i = 0; i < tabTitles.length; i++) {
			Button tab = new Button(getActivity());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tab.setText(tabTitles[i]);
			tab.setTextSize(14);
			tab.setLayoutParams(params);

			tab.setBackgroundResource(R.color._676363);
			tab.setTextColor(getResources().getColor(R.color.div_default));
			tab.setOnClickListener(new TabClickListener(this));

			tabButtons.add(tab);
			// The id equals the tab index; highlightTab and TabClickListener rely on ids being
			// indexes.
			tab.setId(i);
			tabContainer.addView(tab);
		}
		// Offsets must be measured before the row is first scrolled, so the first touch on the row
		// records them.
		tabScroll.setOnTouchListener(new TabTouchListener(this));

		// Replies come back asynchronously through responseCallback and are routed by the REQ_
		// constants to the handle methods, which fill the adapters created below.
		loadActivities(0, regionId);
		loadCompanies(0, regionId);
		loadAds();

		activityAdapter = new ActivityAdapter(getActivity(), activities, R.layout.adapter_item_fav_v2);
		activityListView.setAdapter(activityAdapter);

		companyAdapter = new CompanyAdapter3(getActivity(), companies, R.layout.adapter_item_company2);
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		pullList.setAdapter(companyAdapter);
		pullList.setOnRefreshListener(refreshListener);
		pullList.setOnItemClickListener(new CompanyItemClickListener(this));

		highlightTab(tabButtons.get(0));

	}

	/**
	 * 选中标题按钮：加下划线并高亮，其余按钮恢复默认
	 */
	void highlightTab(Button button) {
		Drawable underline = getResources().getDrawable(R.drawable.tab_underline);
		// Measuring with an unspecified width makes getMeasuredWidth usable before layout; the
		// underline is 50 px narrower than the button and 1 dp tall, so a 200 px button gets a 150
		// px underline.
		button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
		underline.setBounds(0, 0, button.getMeasuredWidth() - 50, DensityUtil.dip2px(getActivity(), 1.0F));
		button.setSelected(true);
		button.setCompoundDrawables(null, null, null, underline);
		int childCount = tabContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Ids equal tab indexes, so only the tapped button matches; the others lose selection
			// and underline and take the default text color.
			if (button.getId() != tabContainer.getChildAt(i).getId()) {
				tabContainer.getChildAt(i).setSelected(false);
				((Button) tabContainer.getChildAt(i)).setCompoundDrawables(null, null, null, null);
				((Button) tabContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.div_default));
			} else {
				((Button) tabContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color._69c2e9));
			}
		}
	}

	/**
	 * 显示弹出层
	 * 
	 * @param parent
	 *            弹出层的锚点布局
	 * */
	private void showFilterPopup(View parent) {
		// The popup and its TabAdapter are made once and reused; the listener and display settings
		// below are applied again on every show.
		if (filterPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.popup_filter, null);
			filterPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			TabAdapter adapter = new TabAdapter();
			ListView listView = (ListView) popupView.findViewById(R.id.zoneList);
			listView.setAdapter(adapter);
		}

		filterPopup.setOnDismissListener(new FilterDismissListener(this));
		// 使其聚集
		filterPopup.setFocusable(true);
		// 设置允许在外点击消失
		filterPopup.setOutsideTouchable(true);
		// 设置背景
		filterPopup.setBackgroundDrawable(getResources().getDrawable(R.color._676363));
		popupContent = (LinearLayout) popupView.findViewById(R.id.contentDiv);
		filterPopup.setAnimationStyle(R.style.AnimationPreview);
		filterPopup.showAsDropDown(parent);
	}

	public void reloadWithRegion(int categoryId, int regionId) {

		// Writes the shared static region and resets paging to 1, so handleCompanyResponse
		// replaces the company list instead of appending; the categoryId field is not changed here
		// and is left to the caller.
		ActivityListFragment.regionId = regionId;
		companyPage = 1;

		showLoading();
		loadActivities(categoryId, regionId);
		loadCompanies(categoryId, regionId);

		((ListView) pullList.getRefreshableView()).setSelection(0);
	}

	public class TabAdapter extends BaseAdapter {

		/**
		 * Gives TabClickListener2 the enclosing fragment.
		 */
		static ActivityListFragment fragmentOf(TabAdapter adapter) {
			return adapter.fragment();
		}

		private ActivityListFragment fragment() {
			return ActivityListFragment.this;
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return tabTitles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row through the TabHolder stored in its tag, and sets a new click
			// listener on each bind so the listener carries the row's current position.
			TabHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_filter, null);
				holder = new TabHolder();
				holder.container = (LinearLayout) convertView.findViewById(R.id.div);
				holder.title = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (TabHolder) convertView.getTag();
			}
			holder.title.setText(tabTitles[position]);
			if (position == selectedTab) {
				holder.title.setTextColor(getResources().getColor(R.color._69c2e9));
			} else {
				holder.title.setTextColor(getResources().getColor(R.color.div_default));
			}

			holder.container.setOnClickListener(new TabClickListener2(this, holder, position));
			return convertView;
		}
	}

	class TabHolder {
		TextView title;
		LinearLayout container;
	}

	/**
	 * 记录各项标题的偏移距离
	 * */
	public void recordTabOffsets() {
		// Offsets come from on-screen positions, which move once the row scrolls, so they are
		// taken only on the first call.
		if (!tabOffsetsReady) {
			int[] location = new int[2]; // 屏幕坐标(x, y)
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			// The target x is a third of the display width: on a 1080 px display it is 360, a tab
			// at screen x 900 gets offset 540, and scrollTo(540, 0) on an unscrolled row brings
			// that tab to x 360.
			int scrollViewCenter = wm.getDefaultDisplay().getWidth() / 3;
			for (int i = 0; i < tabButtons.size(); i++) {
				tabButtons.get(i).getLocationOnScreen(location);
				int offset = location[0] - scrollViewCenter;
				tabOffsets.add(offset);
			}
			tabOffsetsReady = true;
		}
	}

	@Override
	public void showLoading() {
		// Any exception from the dialog is printed and otherwise ignored; nothing happens when the
		// dialog is null or already in the wanted state.
		try {
			if (pageLoadingDialog != null && !pageLoadingDialog.isShowing()) {
				pageLoadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void hideLoading() {
		try {
			if (pageLoadingDialog != null && pageLoadingDialog.isShowing()) {
				pageLoadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示活动
	 */
	public void loadActivities(int categoryid, int regionId) {
		try {
			ActivityListRequest req = new ActivityListRequest();

			ListRequestQuery query = req.getQuery();
			query.getTable();
			query.getTable().setLimit(2);
			query.getTable().setPage(1);

			// activity
			Where where = new Where();
			// A region of 0 or less sends no address, so activities are not filtered by region;
			// the category is always set, including 0 for the first tab.
			if (regionId > 0) {
				Address address = new Address();
				address.setRegionId(regionId);
				where.setAddress(address);
			}
			where.setCategoryId(categoryid);
			query.getTable().setWhere(where);

			String json = JsonUtil.toJson(req);
			Map<String, String> dataMap = new LinkedHashMap<String, String>();
			dataMap.put("json", json);
			// REQ_ACTIVITY makes BusinessResponseCallback route the reply to
			// handleActivityResponse; an exception while building the request is only printed.
			asyncApiClient.send(req, responseCallback, REQ_ACTIVITY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理活动数据进行填充
	 */
	final void handleActivityResponse(String responseBody) {
		try {

			ActivityListResponse response = new ActivityListResponse();
			response = response.valueFromDictionary(responseBody, response);
			// Status 0 is success; 1107, 1100 and 1102 pass silently, and any other status shows
			// the reply's desc text.
			int status = response.getQuery().getStatus();
			if (status == 0) {
				activityTotal = response.getQuery().getTotal();
				// A total of 0 clears the list; a positive total with null items leaves the
				// previous list and adapter as they are.
				if (activityTotal == 0) {
					// No activity
					activities = new ArrayList<Activity>();
					activityAdapter.setItems(activities);
				} else {
					ArrayList<Activity> items = response.getQuery().getActivitys();
					if (items != null) {
						// The new list is stored before the save thread starts; SaveActivitiesTask
						// reads fragment.activities when it runs, so it saves whatever list the
						// field holds at that moment.
						activities = new ArrayList<Activity>(items);
						activityAdapter.setItems(activities);

						new Thread(new SaveActivitiesTask(this)).start();
					}
				}
			} else if (status != 1107 && status != 1100 && status != 1102) {
				ToastUtil.show(getActivity(), response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从API获取公司数据
	 */
	public void loadCompanies(int categoryid, int regionId) {
		try {
			CompanyListRequest req = new CompanyListRequest();

			ListRequestQuery query = req.getQuery();
			query.getTable();
			// Page size 20 must match the 20 in PullRefreshListener.onPullUpToRefresh; the page
			// comes from companyPage so pull-up can fetch later pages.
			query.getTable().setLimit(20);
			query.getTable().setPage(companyPage);
			query.setAction(ActionType.THREE);

			// companies
			Where where = new Where();
			Address address = new Address();
			address.setRegionId(regionId);
			where.setCategoryId(categoryid);
			where.setAddress(address);
			query.getTable().setWhere(where);

			String json = JsonUtil.toJson(req);
			Map<String, String> dataMap = new LinkedHashMap<String, String>();
			dataMap.put("json", json);
			asyncApiClient.send(req, responseCallback, REQ_COMPANY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理公司数据
	 */
	final void handleCompanyResponse(String responseBody) {
		try {
			CompanyListResponse response = new CompanyListResponse();
			response = response.valueFromDictionary(responseBody, response);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				companyTotal = response.getQuery().getTotal();
				if (companyTotal == 0) {
					// No company
					companies = new ArrayList<Company>();
					companyAdapter.setItems(companies);
				} else {
					ArrayList<Company> items = response.getQuery().getCompanys();
					if (items != null) {
						// Page 1 replaces the list; later pages append to a copy of it, so 20 held
						// companies plus 20 on page 2 give 40.
						List<Company> merged = companyPage == 1 ? new ArrayList<Company>()
								: new ArrayList<Company>(companies);
						merged.addAll(items);
						companies = merged;
						companyAdapter.setItems(companies);

						new Thread(new SaveCompaniesTask(this)).start();
					}
				}
			} else if (status != 1107 && status != 1100 && status != 1102) {
				ToastUtil.show(getActivity(), response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whatever the status and even after an exception, so a pull refresh is ended and
			// the loading dialog closed after every handled company reply.
			uiHandler.sendEmptyMessage(1);
			hideLoading();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Records tab offsets before the tab row is hidden, then shows the popup below the
		// non-header activity entry and swaps the tab row for the filter label;
		// FilterDismissListener undoes these view changes.
		case R.id.tagBox:
			// 显示弹出层
			recordTabOffsets();
			showFilterPopup(activityEntry);
			// 填充筛选提示标题
			filterLabel.setVisibility(View.VISIBLE);
			arrowIcon.setBackgroundResource(R.drawable.list_header_label_x);
			tabScroll.setVisibility(View.INVISIBLE);
			break;
		// Of the views with this id, only headerActivityEntry has this listener; it opens
		// GoodActivitesActivity with the selected tab index under "position".
		case R.id.activity_entry:
			Bundle bundle = new Bundle();
			bundle.putInt("position", selectedTab);
			startPageWithBundle(GoodActivitesActivity.class, bundle);
			break;
		}
	}

	final void loadAds() {
		AdListRequest request = new AdListRequest();
		String timestamp = PreferenceUtil.getString(getActivity(), AD_CACHE_KEY);
		if (!TextUtils.isEmpty(timestamp)) {
			request.setTimestampLatest(timestamp);
		}
		asyncApiClient.send(request, responseCallback, REQ_AD);
	}

	void handleAdResponse(String responseBody) {
		try {
			AdListResponse response = new AdListResponse();
			response = response.valueFromDictionary(responseBody, response);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				List<Ad> newAds = response.getQuery().getAds();
				// A null ad list leaves carousel, timestamp and cache unchanged; a non-null one
				// replaces ads so carousel positions keep matching it.
				if (newAds != null) {
					ads = newAds;
					ArrayList<com.gartenix.app.ui.Ad> adList = new ArrayList<com.gartenix.app.ui.Ad>();
					for (int i = 0; i < ads.size(); i++) {
						Ad a = ads.get(i);
						String json = JsonUtil.toJson(a);
						// Each business Ad becomes the carousel's Ad type through a JSON round
						// trip, and its image path is then prefixed with the server's upload
						// address.
						com.gartenix.app.ui.Ad ad = (com.gartenix.app.ui.Ad) JsonUtil.fromJson(json,
								com.gartenix.app.ui.Ad.class);
						// 图片路径加上域名前缀
						ad.setImagePath("http://api.cardapp.example/uploadfiles/" + ad.getImagePath());
						LogUtil.d("BusinessCircleFragment", "toString: " + ad.toString());
						adList.add(ad);
					}

					adLayout.setData(2, true, adList, 0.6);

					// The new timestamp is stored and the cached ads are replaced in full, not
					// merged, so loadCachedAds later shows exactly this list.
					PreferenceUtil.putString(getActivity(), AD_CACHE_KEY, response.getQuery().getTimestamp());
					dbHelper.deleteAll(com.gartenix.app.ui.Ad.class);
					dbHelper.saveList(adList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadCachedAds() {
		try {
			// Shows stored ads without touching the ads field, so a tap on a cached ad passes
			// AdClickListener's bounds check only if ads already holds that many entries.
			ArrayList<com.gartenix.app.ui.Ad> adList = (ArrayList<com.gartenix.app.ui.Ad>) dbHelper
					.loadList(com.gartenix.app.ui.Ad.class);
			adLayout.setData(2, true, adList, 0.6);
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void loadCachedCompanies() {
		try {
			// An empty or null cache leaves the adapter alone; only the adapter gets the list, and
			// the companies field keeps its old value.
			List<Company> list = dbHelper.loadList(Company.class);
			if (list != null && list.size() > 0) {
				companyAdapter.setItems(list);
			}
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void loadCachedActivities() {
		try {
			List<Activity> list = dbHelper.loadList(Activity.class);
			if (list != null && list.size() > 0) {
				activityAdapter.setItems(list);
			}
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// This runs after onCreateView, so the adapters exist; cached data is shown while the
		// requests sent from initTabs may still be pending.
		dbHelper = DbHelper.getInstance(getActivity());
		loadCachedCompanies();
		loadCachedActivities();
		loadCachedAds();
	}

	class AdClickListener implements AdvertisementLayout2.ItemClickListener {
		@Override
		public void onItemClick(int position) {
			if (ads.size() > position && position >= 0) {
				Bundle bundle = new Bundle();
				Ad a = ads.get(position);
				// Type 1 opens the link in a web page titled with the ad name; type 2 treats the
				// link as an id for the page named by target; other types do nothing.
				if (a.getType() == 1) {
					// url
					bundle.putString("url", a.getLink());
					bundle.putString("title", a.getName());
					startPageWithBundle(CommonWebViewActivity.class, bundle);
				} else if (a.getType() == 2) {
					// kind
					long id = -1;
					try {
						// A link that is not a number leaves id at -1, and the page still opens
						// with that id.
						id = Long.parseLong(a.getLink());
					} catch (Exception e) {
					}
					// Targets "activity", "card" and "company" are matched after lower-casing with
					// the default locale; any other target opens nothing.
					if (a.getTarget().toLowerCase(Locale.getDefault()).equals(TARGET_ACTIVITY)) {
						Activity data = new Activity();
						data.setId(id);
						data.setName(a.getName());
						bundle.putSerializable("activity", data);
						startPageWithBundle(FavorableDetailsActivity.class, bundle);
					} else if (a.getTarget().toLowerCase(Locale.getDefault()).equals("card")) {
						bundle.putLong("id", id);
						startPageWithBundle(FriendsDetailsActivity.class, bundle);
					} else if (a.getTarget().toLowerCase(Locale.getDefault()).equals(TARGET_COMPANY)) {
						Company data = new Company();
						data.setId(id);
						data.setName(a.getName());
						bundle.putSerializable("company", data);
						startPageWithBundle(CompanyDetailsActivity.class, bundle);
					}
				}
			}
		}
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
