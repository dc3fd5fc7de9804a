/*
 * Receives the reverse-geocode reply for the tracker's search and logs the formatted address. It
 * tells the tracker's locationCallback only whether an address came back; the address text itself
 * is not passed on.
 */
package unnamed;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * The address of AmapLocationTracker's fix: the tracker's callback hears whether the lookup
 * succeeded (code 0 with an address).
 */
public class RegeocodeResultListener implements GeocodeSearch.OnGeocodeSearchListener {
	final AmapLocationTracker tracker;

	public RegeocodeResultListener(AmapLocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// The address stays null on a nonzero code, a null result or a missing address, so the
		// callback gets false in each of those cases.
		String address = rCode == 0 && result != null && result.getRegeocodeAddress() != null
				? result.getRegeocodeAddress().getFormatAddress() : null;
		LogUtil.log("location", "regeocode: " + address);
		if (tracker.locationCallback != null) {
			tracker.locationCallback.onLocationChanged(address != null);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
}
