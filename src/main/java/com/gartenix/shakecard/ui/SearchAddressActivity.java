/*
 * Lets the user pick a check-in location on an AMap map. It reads a starting latitude, longitude,
 * address and region id from the launching intent's "INTENT_BUNDLE", centres the map from them,
 * and returns the typed address and the map-centre coordinates with AppConstants.RESULT_DONE.
 * Pressing the keyboard's search action requests input tips. TipAdapter shows them in a list that
 * replaces the map while searchMode is on. Separate listener classes are given this activity and
 * read or change latitude, longitude, address, regionId, tips, the adapter and searchMode only
 * through the static accessors at the end.
 */
package com.gartenix.shakecard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.shakecard.R;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.ImageUtils;
import unnamed.LogUtil;
import unnamed.RegionLoader;
import unnamed.SearchAddressCityCallback;
import unnamed.SearchAddressGeocodeListener;
import unnamed.SearchAddressInputtipsListener;
import unnamed.SearchAddressTipClickListener;
import unnamed.ToastUtil;
import unnamed.ViewHolder;

/**
 * 搜索地址
 *
 */
public class SearchAddressActivity extends BaseActivity implements
		TextView.OnEditorActionListener {
	/**
	 * Keys read from the incoming bundle; all except KEY_REGION_ID are also written back as result
	 * extras.
	 */
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_REGION_ID = "region_id";


	private EditText addressInput;

	private TextView addressText;

	/**
	 * Backing list that TipAdapter displays; listeners reach this same list object through
	 * getTips.
	 */
	private List<Tip> tips = new ArrayList<Tip>();
	private ListView resultList;

	private GeocodeSearch geocodeSearch;
	/**
	 * Coordinates count as known only when both are above zero; a missing bundle key yields -1, so
	 * lookups fall through to the address or region instead.
	 */
	private double latitude;
	private double longitude;
	private String address;

	private MapView mapView;
	private TipAdapter adapter;
	private AMap aMap;
	/**
	 * -1 means no region. A positive value takes priority over AppConstants.selectedRegionId in
	 * tip searches.
	 */
	private int regionId = -1;

	/**
	 * Created once with the activity and attached to every GeocodeSearch that locateAddress
	 * builds.
	 */
	GeocodeSearch.OnGeocodeSearchListener geocodeListener = new SearchAddressGeocodeListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matchstack);
		// initViews must run before loadIntentData, which writes into addressInput and addressText
		// and pulls aMap from mapView.
		onRetry();
		initViews(savedInstanceState);
		loadIntentData();
	}

	private void loadIntentData() {
		Bundle intentBundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (intentBundle != null) {
			// With no bundle at all, the fields keep 0.0, 0.0, -1 and null, which locateAddress
			// also treats as unset.
			latitude = intentBundle.getDouble(KEY_LATITUDE, -1);
			longitude = intentBundle.getDouble(KEY_LONGITUDE, -1);
			regionId = intentBundle.getInt(KEY_REGION_ID, -1);
			address = intentBundle.getString(KEY_ADDRESS);
		}
		addressInput.setText(address);
		// The map is taken from mapView only after mapView.onCreate in initViews, and it is
		// configured only the first time.
		if(aMap == null){
			aMap = mapView.getMap();
			setupMap();
		}
		
		addressText.setText(address);
		addressText.setVisibility(TextUtils.isEmpty(address) ? View.GONE
				: View.VISIBLE);
		// Runs last, so the lookup sees the values just read from the intent.
		locateAddress();
	}

	private void initViews(Bundle savedInstanceState) {
		setTitle(R.string.check_in_position);
		findViewById(R.id.more).setVisibility(View.GONE);
		((Button) findViewById(R.id.menu)).setText(getString(R.string.cance));

		addressInput = (EditText) findViewById(R.id.input);
		addressInput.setHint("输入地址名称相关词");
		addressText = (TextView) findViewById(R.id.address_name);
		addressText.setVisibility(View.GONE);

		mapView = (MapView) findViewById(R.id.map);
		// MapView needs onCreate forwarded before use; the lifecycle overrides below forward
		// resume, pause, save and destroy.
		mapView.onCreate(savedInstanceState);

		resultList = (ListView) findViewById(R.id.results);
		resultList.setVisibility(View.GONE);
		adapter = new TipAdapter(this, tips, R.layout.item_address);
		resultList.setAdapter(adapter);

		addressInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		addressInput.setOnEditorActionListener(this);
		resultList.setOnItemClickListener(new SearchAddressTipClickListener(
				this));
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// Any search action is consumed (true) even when the keyword is blank; other actions
		// return false so the editor's default handling runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH && v.getText() != null) {
			String keyWord = v.getText().toString().trim();
			if (!TextUtils.isEmpty(keyWord)) {
				Inputtips inputTips = new Inputtips(this,
						new SearchAddressInputtipsListener(this));
				try {
					// The city argument is regionId when positive, else the global selection, as
					// text: regionId -1 with selectedRegionId 21 sends "21".
					inputTips.requestInputtips(keyWord, 
							new StringBuilder().append(
							regionId > 0 ? regionId
									: AppConstants.selectedRegionId)
							.toString());
					
					hideLoading();
				} catch (AMapException e) {
					// A failed request is only printed; no tips arrive, and the action is still
					// reported as handled.
					e.printStackTrace();
				}
			}
			result = true;
		}
		return result;
	}

	private void setupMap() {
		aMap.setMyLocationEnabled(false);// 不显示定位点位置
		// Zoom is fixed at 18 here; locateAddress later changes only the centre.
		aMap.animateCamera(CameraUpdateFactory.zoomTo(18));
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		ImageUtils.hideKeyboard(this);
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.menu:
			// While the tip list covers the map, the menu button only switches back to the map and
			// saves nothing.
			if (searchMode) {
				applySearchMode(false);
			} else if (addressInput.getText().toString().trim() != null
					&& addressInput.getText().toString().trim().length() != 0) {
				// 保存地址
				address = addressInput.getText().toString().trim();

				LatLng center = null;
				if (aMap != null && aMap.getCameraPosition() != null) {
					center = aMap.getCameraPosition().target;
				}

				// The map centre replaces the stored coordinates only when both parts are
				// positive; otherwise the values from the intent or the geocode listener are
				// returned.
				if (center != null && center.latitude > 0
						&& center.longitude > 0) {
					latitude = center.latitude;
					longitude = center.longitude;
				}

				LogUtil.debug("SearchAddressActivity", "latitude=" + latitude + ",longitude="
						+ longitude + ",addressName=" + address + ",regionId="
						+ regionId);

				// The result is written into the launching intent itself and carries no region id.
				Intent intent = getIntent();
				intent.putExtra(KEY_LATITUDE, latitude);
				intent.putExtra(KEY_LONGITUDE, longitude);
				intent.putExtra(KEY_ADDRESS, addressInput.getText().toString());
				// The result code is AppConstants.RESULT_DONE, which
				// SearchAddressNameActivity forwards to its own caller.
				setResult(AppConstants.RESULT_DONE, intent);
				onBackPressed();
			} else {
				// With blank input the screen stays open and nothing is returned.
				ToastUtil.show(this, "地址信息不能为空");
			}
			break;
		}
	}

	/**
	 * 定位
	 */
	private void locateAddress() {
		LogUtil.debug("SearchAddressActivity", "latitude=" + latitude + ",longitude=" + longitude
				+ ",addressName=" + address + ",regionId=" + regionId);
		// A new GeocodeSearch is built on each call; searchByLocationName always uses the latest
		// one.
		geocodeSearch = new GeocodeSearch(getApplicationContext());
		geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
		// Priority: known coordinates pan the map directly; otherwise a non-empty address is
		// geocoded with regionId as the city; otherwise a positive regionId starts a region-name
		// lookup; with none of these the map is left as set up.
		if (latitude > 0 && longitude > 0) {
			LogUtil.debug("SearchAddressActivity", "latitude=" + latitude + ",longitude="
					+ longitude + ",addressName=" + address);
			CameraUpdate cameraUpdate = CameraUpdateFactory
					.changeLatLng(new LatLng(latitude, longitude));
			aMap.animateCamera(cameraUpdate);
		} else if (!TextUtils.isEmpty(address)) {
			LogUtil.debug("SearchAddressActivity", "searchGeoFromLocationName");
			// The city is regionId as decimal text; for example, regionId 5 gives "5".
			searchByLocationName(address, new StringBuilder().append(regionId)
					.toString());
		} else if (regionId > 0) {
			LogUtil.debug("SearchAddressActivity", "searchRegionLocation");
			searchRegionLocation();
		}
	}

	private void searchByLocationName(String locationName, String city) {
		LogUtil.debug("SearchAddressActivity", "locationName=" + locationName + ",city=" + city);
		GeocodeQuery query = new GeocodeQuery(locationName, city);
		// Asynchronous: the result reaches geocodeListener, not this method.
		geocodeSearch.getFromLocationNameAsyn(query);
	}

	private void searchRegionLocation() {
		// The name for regionId is loaded and handed to SearchAddressCityCallback, which was given
		// this activity.
		RegionLoader loader = new RegionLoader(this);
		SearchAddressCityCallback callback = new SearchAddressCityCallback(this);
		loader.setCityCallback(callback);
		loader.loadCityName(regionId);
	}

	public class TipAdapter extends BaseListAdapter<Tip> {

		public TipAdapter(Context context, List<Tip> dataList, int layoutResId) {
			super(context, dataList, layoutResId);
		}

		@Override
		public void bindView(ViewHolder holder, Tip t, int position) {
			TextView addressNameTxv = (TextView) holder.getView(R.id.addressName);
			TextView addressTxv = (TextView) holder.getView(R.id.address);
			addressNameTxv.setText(t.getName());
			// Second line is the district followed directly by the name: district "A" and name "B"
			// show "AB".
			addressTxv.setText(t.getDistrict() + "" + t.getName());
		}
	}

	/**
	 * True while the tip list is shown in place of the map; changed only inside applySearchMode.
	 */
	private boolean searchMode;

	private void applySearchMode(boolean fullScreen) {
		if (fullScreen) {
			// Search mode hides the map container, shows the list and relabels the menu button as
			// OK.
			findViewById(R.id.mappar).setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.menu)).setText(getString(R.string.ok));
			searchMode = true;
		} else {
			findViewById(R.id.mappar).setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			((Button) findViewById(R.id.menu))
					.setText(getString(R.string.cance));
			searchMode = false;
			// Returning to the map also hides the keyboard.
			ImageUtils.hideKeyboard(this);
		}
	}

	// Static accessors used by the listener classes.
	public static void setLatitude(SearchAddressActivity activity,
			double latitude) {
		activity.latitude = latitude;
	}

	public static double getLatitude(SearchAddressActivity activity) {
		return activity.latitude;
	}

	public static void setLongitude(SearchAddressActivity activity,
			double longitude) {
		activity.longitude = longitude;
	}

	public static double getLongitude(SearchAddressActivity activity) {
		return activity.longitude;
	}

	public static void setRegionId(SearchAddressActivity activity, int regionId) {
		activity.regionId = regionId;
	}

	public static int getRegionId(SearchAddressActivity activity) {
		return activity.regionId;
	}

	public static void setAddress(SearchAddressActivity activity, String address) {
		activity.address = address;
	}

	public static String getAddress(SearchAddressActivity activity) {
		return activity.address;
	}

	public static List<Tip> getTips(SearchAddressActivity activity) {
		return activity.tips;
	}

	public static SearchAddressActivity.TipAdapter getAdapter(
			SearchAddressActivity activity) {
		return activity.adapter;
	}

	/**
	 * Goes through applySearchMode so searchMode never drifts from the views.
	 */
	public static void setSearchMode(SearchAddressActivity activity,
			boolean mode) {
		// In the shown code, this is the only path that turns search mode on.
		activity.applySearchMode(mode);
	}

	public static AMap getMap(SearchAddressActivity activity) {
		return activity.aMap;
	}

	public static void notifyLocationNotFound(SearchAddressActivity activity) {
		// Lets the geocode listener report a failed lookup, which then falls back to the region
		// lookup.
		activity.onLocationNotFound();
	}

	public static TextView getAddressText(SearchAddressActivity activity) {
		return activity.addressText;
	}

	public static EditText getAddressInput(SearchAddressActivity activity) {
		return activity.addressInput;
	}

	public static void searchByLocationName(SearchAddressActivity activity,
			String locationName, String city) {
		// Lets listeners start a geocode; it needs the GeocodeSearch that locateAddress creates
		// during onCreate.
		activity.searchByLocationName(locationName, city);
	}

	private void onLocationNotFound() {
		addressText.setVisibility(View.GONE);
		ToastUtil.show(getApplicationContext(), "找不到您要的位置！");
		// Falls back to the region lookup whatever regionId currently holds.
		searchRegionLocation();
	}
}
