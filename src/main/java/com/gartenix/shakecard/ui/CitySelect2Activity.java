/*
 * Lets the user pick a region from a pinyin-sorted list with a side letter bar, a search result
 * list, and a header holding a locate button and grids of recent and hot regions. onCreate builds
 * the views, fills the grids from regions saved in the local database, requests the region list
 * from the server, then starts a RegionLoader that looks up the saved region's name and loads all
 * regions. The server reply refills the hot grid and is handed to RegionHotSaveTask. External
 * listeners and callbacks reach the lists, adapters and views through the static accessors, and
 * AMap location updates are started and released here.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.app.widgets.NoScrollGridView;
import com.gartenix.business.model.Region;
import com.gartenix.business.model.RegionHistory;
import com.gartenix.business.model.RegionHot;
import com.gartenix.business.packet.RegionListRequest;
import com.gartenix.business.packet.RegionListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.SideBar;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CitySelectCallback;
import unnamed.CitySelectFilteredItemClickListener;
import unnamed.CitySelectItemClickListener;
import unnamed.CitySelectItemClickListener2;
import unnamed.CitySelectListItemClickListener;
import unnamed.CitySelectLocationListener;
import unnamed.CitySelectRequestCallback;
import unnamed.CitySelectConfirmListener;
import unnamed.CitySelectSearchWatcher;
import unnamed.CitySelectSideBarListener;
import unnamed.DbHelper;
import unnamed.JsonUtil;
import unnamed.PinyinUtil;
import unnamed.RegionAdapter;
import unnamed.RegionAdapter2;
import unnamed.RegionAdapter3;
import unnamed.RegionHotSaveTask;
import unnamed.RegionLoader;
import unnamed.RequestSender;
import unnamed.ShakeApiController;

/*
 * Select a city
 */
@SuppressLint("InflateParams")
public class CitySelect2Activity extends BaseActivity {

	/**
	 * Page number for the region request, also passed as its request flag.
	 */
	private static final int DEFAULT_PAGE = 1;
	private static final int PAGE_LIMIT = 6;
	private static final int MAX_HISTORY_REGIONS = 5;
	/**
	 * Cap on hot regions, passed to loadAllRegions and used to trim the stored hot rows; the
	 * server parse keeps the same count of 6.
	 */
	private static final int MAX_HOT_REGIONS = 6;
	public static final int DEFAULT_CITY_COUNT = 15;

	private SideBar sideBar;
	private TextView letterHintView;
	private TextView locateButton;
	private EditText searchEdit;
	private ListView cityListView;
	private ListView resultListView;
	private RegionAdapter2 cityListAdapter;
	
	/**
	 * Full sorted region list for the main list; it starts empty and is replaced from outside
	 * through setAllRegions or setCityList.
	 */
	private List<Region> allRegions = new ArrayList<Region>();
	/**
	 * Search results shown in resultListView, replaced from outside through setCityRegions or
	 * setSearchRegions.
	 */
	private List<Region> cityRegions = new ArrayList<Region>();
	
	private List<Region> hotRegions = new ArrayList<Region>();
	private List<Region> historyRegions = new ArrayList<Region>();
	private RegionAdapter hotAdapter;
	private RegionAdapter historyAdapter;
	private NoScrollGridView historyGrid;
	private NoScrollGridView hotGrid;
	private RegionAdapter3 cityAdapter;
	private View headerView;
	
	private RegionLoader locator;
	private DbHelper cityDb;
	/**
	 * Set from outside through setSelectedRegion; null until a region is picked.
	 */
	private Region selectedRegion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cityselect);
		onRetry();
		initViews();
		// The loader is built after the views, and its callback is set before either load starts.
		initLocator();
	}
	
	private void initLocator() {
		locator = new RegionLoader(this);
		locator.setCallback(locatorListener);
		// A saved region id of 0 or less means none, so only the full list is loaded.
		if(AppConstants.selectedRegionId > 0) {
			locator.loadCityName(AppConstants.selectedRegionId);
		}
		locator.loadAllRegions(MAX_HOT_REGIONS);
	}
	
	private void initViews() {
		Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
		setTitle(R.string.activity_choose_region);
		if(bundle != null) {
			String title = bundle.getString("title");
			if(!TextUtils.isEmpty(title)) {
				setTitleText(title);
			}
		}
		cityDb = DbHelper.getInstance(this);
		
		sideBar = (SideBar)findViewById(R.id.sideBar);
		TextView hintView = (TextView)findViewById(R.id.letterHintTextView);
		letterHintView = (TextView) findViewById(R.id.letterTextView);
		searchEdit = (EditText) findViewById(R.id.queryEditText);
		
		sideBar.setTextView(hintView);
		cityListView = (ListView)findViewById(R.id.cityListView);
		resultListView = (ListView)findViewById(R.id.listView);
		// Inflated with a null parent, which the class-level SuppressLint covers; it becomes the
		// list header holding the locate button and both grids.
		headerView = getLayoutInflater().inflate(R.layout.layout_listhead_neighbour, null);
		
		locateButton = (TextView) headerView.findViewById(R.id.locateTextView);
		hotAdapter = new RegionAdapter(getApplicationContext(), hotRegions);
		historyAdapter = new RegionAdapter(getApplicationContext(), historyRegions);
		historyGrid = (NoScrollGridView) headerView.findViewById(R.id.filterGridView);
		hotGrid = (NoScrollGridView) headerView.findViewById(R.id.hotGridView);
		historyGrid.setAdapter(historyAdapter);
		hotGrid.setAdapter(hotAdapter);
		
		cityListAdapter = new RegionAdapter2(this, cityRegions);
		resultListView.setAdapter(cityListAdapter);
		// The header is added before setAdapter, which ListView needs on older platform versions.
		cityListView.addHeaderView(headerView);
		
		// allRegions is still empty at this point, so the sort does nothing and the list is filled
		// later.
		allRegions = sortByPinyin(allRegions);
		cityAdapter = new RegionAdapter3(this, allRegions);
		cityListView.setAdapter(cityAdapter);
		
		bindListeners();
		// Local rows fill the grids at once; the network reply may later replace the hot regions.
		loadLocalRegions();
		requestRegionList();
	}
	
	private RegionLoader.RegionCallback locatorListener = new CitySelectCallback(this);
	
	private void bindListeners() {
		locateButton.setOnClickListener(new CitySelectConfirmListener(this));
		searchEdit.addTextChangedListener(new CitySelectSearchWatcher(this));
		cityListView.setOnItemClickListener(new CitySelectListItemClickListener(this));
		sideBar.setOnTouchingLetterChangedListener(new CitySelectSideBarListener(this));
		resultListView.setOnItemClickListener(new CitySelectItemClickListener2(this));
		historyGrid.setOnItemClickListener(new CitySelectFilteredItemClickListener(this));
		hotGrid.setOnItemClickListener(new CitySelectItemClickListener(this));
	}
	
	public static List sortRegionList(CitySelect2Activity activity, List datas) {
		return activity.sortByPinyin(datas);
	}

	/**
	 * Orders the list in place by the first letter of each pinyin and returns the same list. For
	 * each i it compares with every j from i on, computing and caching a missing pinyin from the
	 * name, and swaps when the first letter at i is not below that at j; a pinyin still empty at i
	 * also causes a swap. Example: first letters B, A, C become A, B, C during the pass with i =
	 * 0. Only the first letter counts, so regions sharing a letter are not ordered among
	 * themselves.
	 */
	private List<Region> sortByPinyin(List<Region> datas) {
		// sort name by pinyin
		for (int i = 0; i < datas.size(); i++) {
			for (int j = i; j < datas.size(); j++) {
				String letter1 = datas.get(i).getPinyin();
				String letter2 = datas.get(j).getPinyin();
				if (TextUtils.isEmpty(letter1)) {
					letter1 = PinyinUtil.toPinyin(datas.get(i).getName());
					datas.get(i).setPinyin(letter1);
				}
				if (TextUtils.isEmpty(letter2)) {
					letter2 = PinyinUtil.toPinyin(datas.get(j).getName());
					datas.get(j).setPinyin(letter2);
				}
				if (letter1 != null && letter1.length() > 0 && letter2 != null && letter2.length() > 0) {
					char a1 = letter1.charAt(0);
					char a2 = letter2.charAt(0);
					if (a1 >= a2) {
						Region region = datas.get(i);
						datas.set(i, datas.get(j));
						datas.set(j, region);
					}
				} else if (letter1.equals("")) {
					Region region = datas.get(i);
					datas.set(i, datas.get(j));
					datas.set(j, region);
				}
			}
		}
		return datas;
	}

	ShakeApiController requestCallback = new CitySelectRequestCallback(this, this);
	private LocationManagerProxy locationManager;
	
	private void requestRegionList() {
		RegionListRequest request = new RegionListRequest();
		ListRequestQuery query = new ListRequestQuery();
		// Action TWO with page 1 and a limit of 1000 asks for every region in one request.
		query.setAction(ActionType.TWO);
		query.getTable().setPage(DEFAULT_PAGE);
		query.getTable().setLimit(1000);
		request.setQuery(query);
		RequestSender.sendRequest(apiClient, request, requestCallback, DEFAULT_PAGE);
	}
	
	/*
	 * Handles the region list response
	 */
	public static void dispatchRegionList(CitySelect2Activity activity, String json) {
		activity.parseRegionList(json);
	}

	private void parseRegionList(String json) {
		try {
			RegionListResponse response = JsonUtil.fromJson(json, RegionListResponse.class);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				ArrayList<Region> regions = response.getQuery().getRegions();
				// A failed or empty reply leaves the locally loaded hot regions in place.
				if(regions != null && regions.size() > 0) {
					hotRegions.clear();
					// Only the first 6 regions fill the hot grid, so a reply of 40 regions shows
					// entries 0 to 5.
					for(int i=0; i<regions.size() && i<6; i++) {
						hotRegions.add(regions.get(i));
					}
					hotAdapter.setRegions(hotRegions);
					// Pushes the current allRegions to the list adapter; this reply does not
					// change allRegions itself.
					cityAdapter.updateRegions(allRegions);
					// The whole reply, not just the first 6, goes to the save task.
					RegionHotSaveTask saveTask = new RegionHotSaveTask(this, regions);
					saveTask.execute();
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadLocalRegions() {
		try {
			// History rows come newest first by timestamp; the empty selection and argument array
			// select all rows.
			List localRegions = cityDb.query(RegionHistory.class, "", new String[]{}, "timestamp desc");
			if(localRegions != null && localRegions.size() > 0) {
				historyRegions.clear();
				// Keeps the three latest history rows and deletes the rest from the table.
				for(int i=0; i<localRegions.size(); i++) {
					// With 5 stored rows, rows 0 to 2 are shown and rows 3 and 4 are deleted.
					if(i < 3) {
						historyRegions.add((Region) localRegions.get(i));
					} else {
						cityDb.delete(RegionHistory.class, ((RegionHistory)localRegions.get(i)).getId());
					}
				}
				historyAdapter.setRegions(historyRegions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each step has its own try, so a failure in the history step does not skip the hot step.
		try {
			// Hot rows come oldest first by timestamp, and rows past MAX_HOT_REGIONS are deleted,
			// so with 8 rows the 2 newest go.
			List hotRegions = cityDb.query(RegionHot.class, "", new String[]{}, "timestamp");
			if(hotRegions != null && hotRegions.size() > 0) {
				this.hotRegions.clear();
				for(int i=0; i<hotRegions.size(); i++) {
					if(i < MAX_HOT_REGIONS) {
						this.hotRegions.add((Region) hotRegions.get(i));
					} else {
						cityDb.delete(RegionHot.class, ((RegionHot)hotRegions.get(i)).getId());
					}
				}
				this.hotAdapter.setRegions(this.hotRegions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static RegionLoader getLocator(CitySelect2Activity activity) {
		return activity.locator;
	}

	AMapLocationListener locationListener = new CitySelectLocationListener(this);
	
	public static void startLocation(CitySelect2Activity activity) {
		activity.requestLocation();
	}
	
	private void requestLocation() {
		// Get the LocationManagerProxy instance, AMAP SDK
		locationManager = LocationManagerProxy.getInstance(getApplicationContext());
		// request location updates from the "lbs" provider
		locationManager.requestLocationData("lbs", 10L, 10.0F, locationListener);
	}
	
	public static void stopLocation(CitySelect2Activity activity) {
		activity.releaseLocation();
	}

	/**
	 * The end of a delay releases location the same way as stopLocation.
	 */
	public static void onDelayFinished(CitySelect2Activity activity) {
		activity.releaseLocation();
	}

	/**
	 * Removes the listener, destroys the proxy and clears the field, so a second call does
	 * nothing.
	 */
	private void releaseLocation() {
		if (locationManager != null) {
			if(locationListener != null) {
				locationManager.removeUpdates(locationListener);
			}
			locationManager.destory();
		}
		locationManager = null;
	}
	
	/*
	 * Getters & Setters
	 */
	public static Region getSelectedRegion(CitySelect2Activity activity) {
		return activity.selectedRegion;
	}
	
	public static void setSelectedRegion(CitySelect2Activity activity, Region region) {
		activity.selectedRegion = region;
	}
	
	public static DbHelper getCityDb(CitySelect2Activity activity) {
		return activity.cityDb;
	}

	public static RegionAdapter3 getCityAdapter(CitySelect2Activity activity) {
		return activity.cityAdapter;
	}

	public static List getCityRegions(CitySelect2Activity activity) {
		return activity.cityRegions;
	}
	
	public static void setCityRegions(CitySelect2Activity activity, List list) {
		activity.cityRegions = list;
	}
	
	public static List getAllRegions(CitySelect2Activity activity) {
		return activity.allRegions;
	}

	
	public static void setAllRegions(CitySelect2Activity activity, List list) {
		activity.allRegions = list;
	}

	public static List getHistoryRegions(CitySelect2Activity activity) {
		return activity.historyRegions;
	}
	
	public static List getHotRegions(CitySelect2Activity activity) {
		return activity.hotRegions;
	}

	public static ListView getResultListView(CitySelect2Activity activity) {
		return activity.resultListView;
	}
	
	public static RegionAdapter2 getCityListAdapter(CitySelect2Activity activity) {
		return activity.cityListAdapter;
	}

	public static ListView getCityListView(CitySelect2Activity activity) {
		return activity.cityListView;
	}

	public static TextView getLocateButton(CitySelect2Activity activity) {
		return activity.locateButton;
	}

	public static TextView getLetterHintView(CitySelect2Activity activity) {
		return activity.letterHintView;
	}

	public static SideBar getSideBar(CitySelect2Activity activity) {
		return activity.sideBar;
	}

	/**
	 * getDbHelper, getRegionLoader, getCurrentCityText, getRegionItems, the search accessors and
	 * getCityList or setCityList reach the same fields as the earlier accessors under other names.
	 */
	public static DbHelper getDbHelper(CitySelect2Activity activity) {
		return activity.cityDb;
	}

	public static RegionLoader getRegionLoader(CitySelect2Activity activity) {
		return activity.locator;
	}

	public static View getHeaderView(CitySelect2Activity activity) {
		return activity.headerView;
	}

	public static TextView getCurrentCityText(CitySelect2Activity activity) {
		return activity.locateButton;
	}

	public static List getRegionItems(CitySelect2Activity activity) {
		return activity.hotRegions;
	}

	public static List getSearchRegions(CitySelect2Activity activity) {
		return activity.cityRegions;
	}

	public static void setSearchRegions(CitySelect2Activity activity, List list) {
		activity.cityRegions = list;
	}

	public static ListView getSearchListView(CitySelect2Activity activity) {
		return activity.resultListView;
	}

	public static RegionAdapter2 getSearchAdapter(CitySelect2Activity activity) {
		return activity.cityListAdapter;
	}

	public static View getEmptyView(CitySelect2Activity activity) {
		// Looked up on each call instead of held in a field.
		return activity.findViewById(R.id.tv_search_empty);
	}

	public static List getCityList(CitySelect2Activity activity) {
		return activity.allRegions;
	}

	public static void setCityList(CitySelect2Activity activity, List list) {
		activity.allRegions = list;
	}

	/**
	 * Sorts the given list in place with the same pinyin order and returns it.
	 */
	public static List buildCityList(CitySelect2Activity activity, List list) {
		return activity.sortByPinyin(list);
	}

	public static void handleRegionResponse(CitySelect2Activity activity, String json) {
		activity.parseRegionList(json);
	}

	/** Tapped with no located city: starts locating. */
	public static void onNoRegionSelected(CitySelect2Activity activity) {
		activity.requestLocation();
	}
}
