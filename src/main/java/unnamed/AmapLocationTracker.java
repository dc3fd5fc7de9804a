/*
 * Tracks the device location through the AMap location SDK. Every constructor stores a provider, a
 * minimum interval and a minimum distance, then immediately registers for updates and arms a
 * 12-second timeout message. Each non-null AMapLocation cancels the timeout, becomes lastLocation,
 * refreshes the coordinate fields and LocationInfo, signals callbackHandler with message 5, writes
 * six-decimal coordinates to LocationCache and starts an asynchronous reverse geocode answered by
 * RegeocodeResultListener. stop unregisters and cancels the timeout, and start registers again
 * with a callback handler.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AmapLocationTracker
  implements AMapLocationListener
{
  private static final int MSG_LOCATION_TIMEOUT = 1;
  private static final long TIMEOUT_MS = 12000L;
  LocationCallback locationCallback;
  private Handler callbackHandler;
  private Context context;
  private double accuracy;
  private double altitude;
  private GeocodeSearch geocodeSearch;
  private LocationInfo locationInfo;
  private LocationManagerProxy locationManager;
  private AMapLocation lastLocation;
 
  private double latitude;
  private double longitude;
  private String provider;
  private NetworkType networkType;
  private Timer timeoutTimer;
  private int minDistance;// 位置更新的最小距离
  private int minTime; // 位置更新的最小时间间隔
  private int mode;
  private String key;
  private boolean started;
  private int retryCount;

  private Handler timeoutHandler = new LocationTimeoutHandler(this);

  public AmapLocationTracker(Context paramContext)
  {
    this.context = paramContext;
    this.networkType = NetworkTypeDetector.getNetworkType(paramContext);
    this.provider = getNetworkLabel(this.networkType);
    this.mode = 0;
    this.minDistance = 10;// 位置更新的最小距离
    this.minTime = 2000;  // 位置更新的最小时间间隔
    startLocating();
  }

  public AmapLocationTracker(Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.provider = paramString;
    this.mode = 1;
    this.minDistance = 10;
    this.minTime = 2000;
    startLocating();
  }

  /**
   * The first int is the minimum interval in milliseconds and the second the minimum distance in
   * metres; the last string is stored as the key.
   */
  public AmapLocationTracker(Context paramContext, String paramString1, int paramInt1, int paramInt2, String paramString2)
  {
	this.key = paramString2;
    this.context = paramContext;
    this.provider = paramString1;
    this.mode = 2;
    this.minTime = paramInt1;
    this.minDistance = paramInt2;
    startLocating();
  }

  public AmapLocationTracker(Context paramContext, String paramString1, String paramString2)
  {
	this.key = paramString2;
    this.context = paramContext;
    this.provider = paramString1;
    this.mode = 2;
    this.minDistance = 10;// 位置更新的最小距离
    this.minTime = 2000;  // 位置更新的最小时间间隔
    startLocating();
  }

  public  void setLocationListener(LocationCallback t) {
	  this.locationCallback = t;
  }
 
  public String getKey()
  {
    return this.key;
  }

  public void setKey(String paramString)
  {
    this.key = paramString;
  }

  /**
   * Each call fetches the proxy and registers this tracker again with the current provider,
   * minTime and minDistance, so those fields must be set before it runs.
   */
  private void startLocating()
  {
	this.started = true;
    this.locationManager = LocationManagerProxy.getInstance(this.context);
    this.locationManager.requestLocationUpdates(this.provider, this.minTime, this.minDistance, this);
    // gives up on locating if no fix arrives in time
    this.timeoutHandler.sendEmptyMessageDelayed(1, 12000L);
  }

  /**
   * Plain platform Location callbacks and provider status changes are ignored; all work happens in
   * the AMapLocation overload.
   */
  @Override
  public void onLocationChanged(Location location) {
  }
  
  @Override
  public void onProviderDisabled(String paramString)
  {
  }

  @Override
  public void onProviderEnabled(String paramString)
  {
  }

  @Override
  public void onStatusChanged(String paramString, int paramInt, Bundle paramBundle)
  {
  }

  @Override
  public void onLocationChanged(AMapLocation location)
  {
	// A null location changes nothing and leaves a pending timeout armed.
	if(location != null)
	{
	  // Passing null clears every pending message and callback on timeoutHandler, the timeout
	  // included.
	  this.timeoutHandler.removeCallbacksAndMessages(null);
	  if (this.lastLocation == null) {
	    this.lastLocation = location;

		updateLocation(location);
	  } else {
	  this.lastLocation = location;
		 
	  updateLocation(location);
	  }
	  // US symbols keep a dot as the decimal separator, which Double.valueOf needs; for example
	  // 31.2304167 formats to 31.230417, while a comma from another locale would make parsing
	  // throw.
	  DecimalFormat df=new DecimalFormat("#.######", new DecimalFormatSymbols(Locale.US));		
      LocationCache.latitude= Double.valueOf(df.format(location.getLatitude()));
      LocationCache.longitude= Double.valueOf(df.format(location.getLongitude()));
   	// The geocoder is built on the first location and reused; reverseGeocode depends on it, so it
   	// must not be called before a location has arrived.
   	if (geocodeSearch == null) {
		geocodeSearch = new GeocodeSearch(context);
	    geocodeSearch.setOnGeocodeSearchListener(new RegeocodeResultListener(this));
	}
    LatLonPoint llp = new LatLonPoint(location.getLatitude(), location.getLongitude());
    reverseGeocode(llp);
	}
  }
  
  public void reverseGeocode(LatLonPoint latLonPoint) {
		// 10 is passed as the search radius and autonavi as the coordinate system of the point.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10,
				"autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}
  
  private String getNetworkLabel(NetworkType paramNetworkType)
  {
    // With only a default branch, every network type maps to lbs.
    switch ( paramNetworkType)
    {      
    default:
      return "lbs";
    }
  }

  /**
   * Registers again, then installs the handler that gets message 5 on later locations.
   */
  public void start(Handler paramHandler)
  {
    startLocating();
    this.started = true;
    this.callbackHandler = paramHandler;
  }

  public boolean isStarted()
  {
    return this.started;
  }

  public void stop()
  {
	  // The null check makes repeated stop calls harmless; the proxy is unregistered before it is
	  // destroyed and dropped.
	  if(this.locationManager != null) {
		  this.locationManager.removeUpdates(this);
		  this.locationManager.destory();
	  }
	  this.locationManager = null;
	  this.timeoutHandler.removeCallbacksAndMessages(null);
	  this.started = false;
  }

  public boolean hasLocationInfo()
  {
    return this.locationInfo != null;
  }

  public AMapLocation getLastLocation()
  {
    return this.lastLocation;
  }

  private void updateLocation(AMapLocation location)
  {
    this.latitude = location.getLatitude();
    this.longitude = location.getLongitude();
    // Receivers get only the empty message 5 and read the position from getLastLocation or
    // LocationCache.
    if (this.callbackHandler != null)
      this.callbackHandler.sendEmptyMessage(5);
    Bundle b = location.getExtras();
    if(b != null) {
    	String code = b.getString("citycode");
        String desc = b.getString("desc"); //地址描述
    }
    // LocationInfo is created on first use and then updated in place, with longitude passed before
    // latitude.
    if (this.locationInfo == null)
      this.locationInfo = new LocationInfo();
    this.locationInfo.setLocation(this.longitude, this.latitude);
    this.locationInfo.setProvider(location.getProvider());
    this.locationInfo.setTime(TimeFormatter.format(location.getTime()));
  }
  
  class LocationTimeoutTask extends TimerTask {
	    private LocationTimeoutTask() {
	    }
	    @Override
	    public void run() {
	      // Stops tracking only when no location has ever arrived.
	      if (AmapLocationTracker.this.lastLocation == null)
	        AmapLocationTracker.this.stop();
	    }
	  }

}
