/*
 * Shows an AMap map in one of three modes chosen from intent extras: picking a point to send back,
 * showing a given address, or showing it with a choice of external navigation apps. onCreate reads
 * the extras, then updateViews and setupMap configure the map once. In send and navigate modes the
 * activity is the map's location source, so AMap drives activate and deactivate, and each fix
 * arrives in onLocationChanged. In send mode, camera moves feed reverse geocoding and the confirm
 * button returns the coordinates and address. The static accessors take the activity as an
 * argument and read or write its private fields from outside the instance.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Region;
import com.gartenix.business.model.RegionHistory;
import com.gartenix.shakecard.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.DbHelper;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.LocationGeocodeListener;
import unnamed.LocationHandler;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.PreferenceUtil;
import unnamed.ToastUtil;

public class LocationSourceActivity extends BaseActivity implements
		AMapLocationListener, AMap.OnCameraChangeListener, LocationSource {
	private AMap aMap;
	private MapView mapView;
	private OnLocationChangedListener mListener;
	private LocationManagerProxy locationManager;
	private AMapLocation lastLocation;
	private GeocodeSearch geocodeSearch;
	/**
	 * isSend selects pick-and-return mode and isNavigate selects navigation mode. Both are set
	 * only in onCreate, and setupMap branches on them.
	 */
	private boolean isSend, isNavigate;
	private Button btn_send;
	private ImageView iv_ping;
	private TextView tv_address;
	/**
	 * These are the target coordinates. They come from extras in view mode and from the camera
	 * centre in send mode, and only positive values count as set before geocoding.
	 */
	private double latitude, longitude;
	private String address = "", destRegion = "", companyName = "";
	private NavigationDialog navigationDialog;

	/**
	 * Receives message 1, posted 12 seconds after each location request; onLocationChanged removes
	 * it when a fix arrives.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new LocationHandler(this);

	/**
	 * Static accessors give outside helpers constructed with this activity access to its private
	 * state.
	 */
	public static AMap getAMap(LocationSourceActivity context) {
		return context.aMap;
	}

	public static boolean isSend(LocationSourceActivity context) {
		return context.isSend;
	}

	public static boolean isNavigate(LocationSourceActivity context) {
		return context.isNavigate;
	}

	public static TextView getAddressView(LocationSourceActivity context) {
		return context.tv_address;
	}

	public static double getLatitude(LocationSourceActivity context) {
		return context.latitude;
	}

	public static void setLatitude(LocationSourceActivity context,
			double latitude) {
		context.latitude = latitude;
	}

	public static double getLongitude(LocationSourceActivity context) {
		return context.longitude;
	}

	public static void setLongitude(LocationSourceActivity context,
			double longitude) {
		context.longitude = longitude;
	}

	public static void setAddress(LocationSourceActivity context, String address) {
		context.address = address;
	}
	

	public static String getAddress(LocationSourceActivity context) {
		return context.address;
	}

	public static void setDestRegion(LocationSourceActivity context,
			String destRegion) {
		context.destRegion = destRegion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_source);
		initTitleBar();
		setTitle(R.string.title_select_locaton);
		btn_send = (Button) this.findViewById(R.id.btn_confirm);
		iv_ping = (ImageView) this.findViewById(R.id.iv_ping);
		tv_address = (TextView) this.findViewById(R.id.tv_address);
		btn_send.setVisibility(View.GONE);
		tv_address.setVisibility(View.GONE);
		iv_ping.setVisibility(View.GONE);
		// Extras may come directly on the intent or inside the "INTENT_BUNDLE" bundle; a direct
		// isSend extra takes precedence over the bundle value.
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (getIntent().hasExtra("isSend")) {
			isSend = getIntent().getBooleanExtra("isSend", false);
		} else if (bundle != null) {
			isSend = bundle.getBoolean("isSend");
		}
		isNavigate = getIntent().getBooleanExtra("isNavigate", false);
		companyName = getIntent().getStringExtra("companyName");
		if (!isSend) {
			if (getIntent().hasExtra("latitude")
					&& getIntent().hasExtra("longitude")) {
				latitude = getIntent().getDoubleExtra("latitude", -1);
				longitude = getIntent().getDoubleExtra("longitude", -1);
			}
			if (getIntent().hasExtra("address")) {
				address = getIntent().getStringExtra("address");
			}

			// The bundle is read after the direct extras, so its values win when both exist;
			// missing bundle coordinates become -1.
			if (bundle != null) {
				latitude = bundle.getDouble("latitude", -1);
				longitude = bundle.getDouble("longitude", -1);
				if (bundle.getString("address") != null) {
					address = bundle.getString("address");
				}
			}
		} else {
			// Send mode shows the confirm button, centre pin and address label at once;
			// onLocationChanged shows them again after a fix.
			btn_send.setVisibility(View.VISIBLE);
			iv_ping.setVisibility(View.VISIBLE);
			tv_address.setVisibility(View.VISIBLE);
		}
		btn_send.setText("发送");
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		updateViews();
	}

	/**
	 * 初始化AMap对象
	 */
	private void updateViews() {
		// Navigate mode shows the info panel with the company name and address, plus the relocate
		// button, and builds the dialog that tv_navigate opens.
		if (isNavigate) {
			findViewById(R.id.fl).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_relocate).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_title)).setText(companyName);
			((TextView) findViewById(R.id.tv_content)).setText(address);
			navigationDialog = new NavigationDialog(this);
		}
		// The null check keeps setupMap to a single run per map instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMap();
		}
	}

	private void setupMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);
		myLocationStyle.strokeWidth(0f);
		aMap.setMyLocationStyle(myLocationStyle);
		// Only send and navigate modes make AMap call activate for device location; view mode
		// skips locating and starts the geocoder directly for the given point.
		if (isSend || isNavigate) {
			aMap.setLocationSource(this);
		} else {
			initGeoSearch();
		}
		aMap.setMyLocationEnabled(true);
		// Non-send modes zoom to 18 right away, while send mode zooms after the first fix.
		if (!isSend) {
			aMap.animateCamera(CameraUpdateFactory.zoomTo(18));
		}
		if (isSend) {
			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			// Only send mode registers camera callbacks, so panning updates the chosen coordinates
			// only there.
			aMap.setOnCameraChangeListener(this);
		} else {
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
		}
		if (isNavigate) {
			aMap.getUiSettings().setZoomControlsEnabled(false);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location requests and destroys the manager whenever the activity leaves the
		// foreground.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * The framework Location callbacks are left empty; fixes are handled by the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * True until the first fix. That fix creates the geocoder, and later fixes pan the camera
	 * instead.
	 */
	private boolean firstLocation = true;

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			LogUtil.log("location",
					"定位================================================================");
			if (firstLocation)
				initGeoSearch();
			if (!firstLocation) {
				LogUtil.log("location", "false");
				LogUtil.log("test", "onLocationChanged");
				aMap.animateCamera(CameraUpdateFactory
						.changeLatLng(new LatLng(aMapLocation.getLatitude(),
								aMapLocation.getLongitude())));
			}
			firstLocation = false;
			if (isSend) {
				btn_send.setVisibility(View.VISIBLE);
				iv_ping.setVisibility(View.VISIBLE);
				tv_address.setVisibility(View.VISIBLE);
				aMap.animateCamera(CameraUpdateFactory
						.zoomTo(18));
			}
			// loadingDialog is inherited from the base activity and is hidden once any fix
			// arrives.
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
			lastLocation = aMapLocation;
			// Forwarding to the listener AMap passed to activate lets the map draw the my-location
			// marker.
			if (mListener != null) {
				mListener.onLocationChanged(aMapLocation);
			}
			// A fix arrived, so the pending 12-second timeout message is dropped along with any
			// other queued messages.
			handler.removeCallbacksAndMessages(null);
			try {
				// 更新选择城市
				int cotyId = Integer.parseInt(aMapLocation.getAdCode());
				if (cotyId > 0) {
					AppConstants.selectedRegionId = cotyId / 100 * 100;
				}
				String cityName = aMapLocation.getCity();
				Region region;
				DbHelper dbHelper = DbHelper.getInstance(getApplicationContext());
				RegionHistory history;
				// The lookup uses the unrounded code. An unknown code gets a history entry built
				// from the code and city name, and a known region is copied into a RegionHistory
				// through a JSON round trip.
				region = dbHelper.findById(Region.class, cotyId);
				if (region == null) {
					history = new RegionHistory();
					history.setId(cotyId);
					history.setName(cityName);
				} else {
					history = JsonUtil
							.fromJson(JsonUtil.toJson(region), RegionHistory.class);
				}
				// The timestamp uses a fixed US locale so the digits and format stay the same on
				// every device.
				history.setTimestamp(new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.US)
						.format(new Date(System.currentTimeMillis())));
				dbHelper.save(history);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// Stores the listener that onLocationChanged forwards fixes to, reuses or creates the
		// location manager, and requests AMap location data for this activity.
		resetLocation();
		mListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		locationManager.requestLocationData("lbs", -1, 20,
				this);
		// Message 1 is the timeout that LocationHandler receives if no fix has arrived within 12
		// seconds.
		handler.sendEmptyMessageDelayed(1,
				12 * 1000);// 设置超过12秒还没有定位到就停止定位
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// The listener is cleared first so a late fix is not forwarded. The manager is destroyed
		// and nulled, so the next request builds a new one.
		mListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	private void resetLocation() {
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		// Returns the current coordinates and address; in send mode these track the camera centre
		// and the latest reverse-geocode result.
		case R.id.btn_confirm:
			Intent data = new Intent();
			data.putExtra("latitude", latitude);
			data.putExtra("longitude", longitude);
			data.putExtra("address", address);
			setResult(RESULT_OK, data);
			onBackPressed();
			break;
		// Relocating repeats the request and timeout without going through activate, so the stored
		// map listener is not replaced.
		case R.id.iv_relocate:
			if (locationManager == null) {
				locationManager = LocationManagerProxy.getInstance(this);
			}
			locationManager.requestLocationData("lbs", -1, 20,
					this);
			handler.sendEmptyMessageDelayed(1,
					12 * 1000);// 设置超过12秒还没有定位到就停止定位
			break;
		case R.id.tv_navigate:
			// navigationDialog exists only in navigate mode, where the dialog's option clicks come
			// through this same handler.
			navigationDialog.show();
			break;
		case R.id.tv_baidu:
			shareToBaiduMap();
			navigationDialog.dismiss();
			break;
		case R.id.tv_gaode:
			navigateAmap();
			navigationDialog.dismiss();
			break;
		case R.id.tv_tencent:
			navigateTencentMap();
			navigationDialog.dismiss();
			break;
		}
	}

	/**
	 * Builds a Baidu Maps intent URI. Without a fix the origin and origin region stay empty, and
	 * any parse or launch failure shows an install prompt.
	 */
	private void shareToBaiduMap() {
		String from = "";
		String origin_region = "";
		if (lastLocation != null) {
			from = "name:" + Uri.encode(lastLocation.getAddress()) + "|latlng:"
					+ lastLocation.getLatitude() + ","
					+ lastLocation.getLongitude();
			origin_region = lastLocation.getCity();
		}
		// The names are URI-encoded because they go inside a query string. destRegion stays empty
		// unless setDestRegion was called.
		String to = "name:" + Uri.encode(address) + "|latlng:" + latitude + "," + longitude;
		String url = "intent://map/direction?"
				+ "origin=" + from + "&destination=" + to + "&mode=driving"
				+ "&origin_region=" + origin_region + "&destination_region="+ destRegion
				+ "&src=快摇名片#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
		LogUtil.log("Intent", url);
		try {
			Intent intent = Intent.parseUri(url, 0);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, "请安装百度地图");
		}
	}

	/**
	 * Only the destination coordinates are passed. setPackage limits the intent to the AMap app,
	 * so a missing app throws and reaches the catch.
	 */
	private void navigateAmap() {
		String url = "androidamap://navi?sourceApplication=快摇名片&lat="
				+ latitude + "&lon=" + longitude + "&dev=1&style=2";
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setPackage("com.autonavi.minimap");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, "请安装高德地图");
		}
	}

	/**
	 * The Tencent route is an http URL with no package set, so any app that handles web links can
	 * open it.
	 */
	private void navigateTencentMap() {
		StringBuilder url = new StringBuilder();
		url.append("http://apis.map.qq.com/uri/v1/routeplan?type=drive");

		if (lastLocation != null) {
			url.append("&from=" + Uri.encode(lastLocation.getAddress()));
			url.append("&fromcoord=" + lastLocation.getLatitude() + ","
					+ lastLocation.getLongitude());
		}

		url.append("&to=" + Uri.encode(address));
		url.append("&tocoord=" + latitude + "," + longitude);
		url.append("&coord_type=1&referer=快摇名片");
		try {
			Intent intent = Intent.parseUri(url.toString(), 0);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, "请安装腾讯地图");
		}
	}

	/**
	 * Creates the geocoder and attaches the shared listener. In view mode it either marks the
	 * known coordinates or forward-geocodes the address text.
	 */
	private void initGeoSearch() {
		geocodeSearch = new GeocodeSearch(getApplicationContext());
		geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
		if (!isSend) {
			if (latitude > 0 && longitude > 0) {
				LogUtil.log("test", "initGeoSearch: " + latitude + "   "
						+ longitude);
				CameraUpdate update = CameraUpdateFactory
						.changeLatLng(new LatLng(latitude, longitude));
				aMap.animateCamera(update);
				aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(new LatLng(latitude, longitude))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_location_marker))
						.draggable(true).period(10));
				tv_address.setText(address);
			} else {
				if (!TextUtils.isEmpty(address)) {
					// Takes the text between the province and city markers as a city hint, falling
					// back to 县 then 州. For example, "广东省深圳市南山区" gives index1 = 2 and index2 = 5,
					// so the hint is "深圳"; otherwise the hint stays empty.
					int index1 = address.indexOf("省");
					int index2 = address.indexOf("市");
					if (index2 < 0) {
						index2 = address.indexOf("县");
					}
					if (index2 < 0) {
						index2 = address.indexOf("州");
					}
					String currentCityName = "";
					if (index1 > 0 && index2 > 0 && address.length() > index1 + 1
							&& address.length() > index2
							&& index2 > index1 + 1) {
						currentCityName = address.substring(index1 + 1, index2);
					}
					// 地理编码查询条件：地址和查询城市
					GeocodeQuery query = new GeocodeQuery(address,
							currentCityName);
					geocodeSearch.getFromLocationNameAsyn(query);
				}
			}
		}
	}

	/**
	 * 逆地理编码
	 * 
	 * @param point
	 */
	public void searchAddress(LatLonPoint point) {
		// Does nothing until initGeoSearch has run. It reverse-geocodes within 10 metres using
		// AMap coordinates, and the result goes to geocodeListener.
		if (geocodeSearch != null) {
			RegeocodeQuery query = new RegeocodeQuery(point, 10f,
					GeocodeSearch.AMAP);
			geocodeSearch.getFromLocationAsyn(query);
		}
	}

	/**
	 * Built with the activity at construction, so initGeoSearch can attach it at any time.
	 */
	GeocodeSearch.OnGeocodeSearchListener geocodeListener = new LocationGeocodeListener(
			this);

	@Override
	public void onCameraChange(CameraPosition position) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Stores the final camera centre as the chosen point, then reverse-geocodes it if both
		// coordinates are positive.
		if (!isNavigate) {
			latitude = position.target.latitude;
			longitude = position.target.longitude;
			if (latitude > 0 && longitude > 0)
				searchAddress(new LatLonPoint(latitude, longitude));
		}
	}

	/**
	 * Bottom-anchored, fading dialog listing the navigation apps. Its option clicks are handled by
	 * the activity's onClick_Event.
	 */
	class NavigationDialog extends MessageDialog {

		public NavigationDialog(Context context) {
			super(context, R.style.DialogTranslucent, R.layout.dialog_navigate);
			final Window window = getWindow();
			window.setWindowAnimations(R.style.FadeAnimation);
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(applyWindowParams(params));
			bindCancelClick();
		}

		@Override
		protected void bindViews(View root) {
			// Hides the Baidu and AMap options when their packages are not installed. The Tencent
			// option is not hidden here because it uses a web URL.
			if (!ImageUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
				root.findViewById(R.id.ll_baidu).setVisibility(View.GONE);
			}
			if (!ImageUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
				root.findViewById(R.id.ll_gaode).setVisibility(View.GONE);
			}
		}

		@Override
		public void show() {
			super.show();
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// The width is set after super.show so the dialog spans the screen width reported by
			// PreferenceUtil.
			params.width = PreferenceUtil.getScreenWidth(context);
			getWindow().setAttributes(params);
		}
	}
}
