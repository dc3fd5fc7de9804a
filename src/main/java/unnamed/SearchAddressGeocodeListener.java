/*
 * Geocoder listener for the address search screen. The first forward geocoding result sets the
 * activity's latitude and longitude, fills and shows the address text, and animates the map camera
 * there. A non-zero code or an empty list reports that the location was not found.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.gartenix.shakecard.ui.SearchAddressActivity;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

public class SearchAddressGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
	final SearchAddressActivity activity;
	public SearchAddressGeocodeListener(SearchAddressActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Reverse geocoding results are not used; only hideLoading runs.
		activity.hideLoading();
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		activity.hideLoading();
		// rCode 0 is treated as success; any other value goes to notifyLocationNotFound.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null 
					&& result.getGeocodeAddressList().size() > 0) {
				LatLonPoint lp = result.getGeocodeAddressList().get(0).getLatLonPoint();
				// With no point, the previous coordinates stay and the camera moves to them.
				if(lp != null) {
					SearchAddressActivity.setLatitude(activity, lp.getLatitude());
					SearchAddressActivity.setLongitude(activity, lp.getLongitude());
				}
				String formatAddress = result.getGeocodeAddressList().get(0).getFormatAddress();
				SearchAddressActivity.getAddressText(activity).setText(formatAddress);
				// isEmpty also covers null, so a missing formatted address hides the text view.
				SearchAddressActivity.getAddressText(activity).setVisibility(TextUtils.isEmpty(formatAddress) ? View.GONE : View.VISIBLE);
				// The camera target is read back from the activity fields, so it uses the new
				// point or, without one, the stored one.
				CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(SearchAddressActivity.getLatitude(activity), SearchAddressActivity.getLongitude(activity)));
				SearchAddressActivity.getMap(activity).animateCamera(update);
			} else {
				SearchAddressActivity.notifyLocationNotFound(activity);
			}
		} else {
			SearchAddressActivity.notifyLocationNotFound(activity);
		}
	}
	
}
