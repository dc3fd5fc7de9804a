/*
 * Takes the results of geocoding and reverse-geocoding searches and applies them to
 * LocationSourceActivity's shared state and map. Both callbacks accept only status 0 with a
 * non-empty result. They fill in latitude and longitude only where the activity does not already
 * hold a positive value, then move the camera there. They clear the map unless in navigate mode
 * and add a marker unless in send mode. The reverse path also stores and shows the formatted
 * address, and the forward path stores the first match's city. Every other outcome shows the same
 * fixed toast.
 */
package unnamed;

import com.gartenix.shakecard.R;

import com.gartenix.shakecard.ui.LocationSourceActivity;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

public class LocationGeocodeListener
    implements GeocodeSearch.OnGeocodeSearchListener
{

    public LocationGeocodeListener(LocationSourceActivity locationsourceactivity)
    {
        activity = locationsourceactivity;
        
    }

    final LocationSourceActivity activity;

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocoderesult, int i)
    {
        // Only status 0 counts as success here. Any other code goes to the toast in the outer
        // else.
        if(i == 0)
        {
            // Each link of the address chain is checked, because a null at any level means there
            // is no address to show.
            if(regeocoderesult != null && regeocoderesult.getRegeocodeAddress() != null && regeocoderesult.getRegeocodeAddress().getFormatAddress() != null)
            {
                LocationSourceActivity.setAddress(activity, regeocoderesult.getRegeocodeAddress().getFormatAddress());
                // Values at or below zero are replaced by the query point, and positive values are
                // kept. For example, latitude 0.0 becomes the query's latitude, while 31.2 stays
                // as it is.
                if(LocationSourceActivity.getLatitude(activity) <= 0.0D)
                    LocationSourceActivity.setLatitude(activity, regeocoderesult.getRegeocodeQuery().getPoint().getLatitude());
                if(LocationSourceActivity.getLongitude(activity) <= 0.0F)
                    LocationSourceActivity.setLongitude(activity, regeocoderesult.getRegeocodeQuery().getPoint().getLongitude());
                // The view shows the address just stored on the activity, which was read from the
                // result above.
                LocationSourceActivity.getAddressView(activity).setText(LocationSourceActivity.getAddress(activity));
                LogUtil.d("test", (new StringBuilder("onRegeocodeSearched: ")).append(LocationSourceActivity.getLatitude(activity)).append("   ").append(LocationSourceActivity.getLongitude(activity)).toString());
                // The camera target is read back from the activity after the fill-in above, so it
                // uses either the kept position or the newly set one.
                CameraUpdate cameraupdate = CameraUpdateFactory.changeLatLng(new LatLng(LocationSourceActivity.getLatitude(activity), LocationSourceActivity.getLongitude(activity)));
                LocationSourceActivity.getAMap(activity).moveCamera(cameraupdate);
                // Outside navigate mode, earlier overlays are removed so only the new marker
                // remains. In navigate mode they stay on the map.
                if(!LocationSourceActivity.isNavigate(activity))
                    LocationSourceActivity.getAMap(activity).clear();
                // In send mode no marker is drawn. Otherwise a marker centred by anchor 0.5, 0.5
                // is placed at the stored coordinates.
                if(!LocationSourceActivity.isSend(activity))
                    LocationSourceActivity.getAMap(activity).addMarker((new MarkerOptions()).anchor(0.5F, 0.5F).position(new LatLng(LocationSourceActivity.getLatitude(activity), LocationSourceActivity.getLongitude(activity))).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker)).period(10));
            } else
            {
                // A successful status with no formatted address shows the same toast as a failed
                // search.
                ToastUtil.show(activity.getApplicationContext(), "\u627e\u4e0d\u5230\u60a8\u8981\u7684\u4f4d\u7f6e\uff01");
            }
        } else
        {
            ToastUtil.show(activity.getApplicationContext(), "\u627e\u4e0d\u5230\u60a8\u8981\u7684\u4f4d\u7f6e\uff01");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocoderesult, int i)
    {
        // Same success rule as the reverse path: only status 0 is used.
        if(i == 0)
        {
            // A missing or empty address list is treated like a failure.
            if(geocoderesult != null && geocoderesult.getGeocodeAddressList() != null && geocoderesult.getGeocodeAddressList().size() > 0)
            {
                // Only the first match is used, both for the destination region and for the
                // coordinates.
                LocationSourceActivity.setDestRegion(activity, ((GeocodeAddress)geocoderesult.getGeocodeAddressList().get(0)).getCity());
                // Same fill-in rule as the reverse path: only a latitude or longitude at or below
                // zero is replaced.
                if(LocationSourceActivity.getLatitude(activity) <= 0.0D)
                    LocationSourceActivity.setLatitude(activity, ((GeocodeAddress)geocoderesult.getGeocodeAddressList().get(0)).getLatLonPoint().getLatitude());
                if(LocationSourceActivity.getLongitude(activity) <= 0.0F)
                    LocationSourceActivity.setLongitude(activity, ((GeocodeAddress)geocoderesult.getGeocodeAddressList().get(0)).getLatLonPoint().getLongitude());
                LogUtil.d("test", (new StringBuilder("onGeocodeSearched: ")).append(LocationSourceActivity.getLatitude(activity)).append("   ").append(LocationSourceActivity.getLongitude(activity)).toString());
                CameraUpdate cameraupdate = CameraUpdateFactory.changeLatLng(new LatLng(LocationSourceActivity.getLatitude(activity), LocationSourceActivity.getLongitude(activity)));
                // Here the map is cleared before the camera moves, not after as in
                // onRegeocodeSearched.
                if(!LocationSourceActivity.isNavigate(activity))
                    LocationSourceActivity.getAMap(activity).clear();
                LocationSourceActivity.getAMap(activity).moveCamera(cameraupdate);
                // Marker placement follows the same send-mode rule as in onRegeocodeSearched.
                if(!LocationSourceActivity.isSend(activity))
                    LocationSourceActivity.getAMap(activity).addMarker((new MarkerOptions()).anchor(0.5F, 0.5F).position(new LatLng(LocationSourceActivity.getLatitude(activity), LocationSourceActivity.getLongitude(activity))).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker)).period(10));
            } else
            {
                ToastUtil.show(activity.getApplicationContext(), "\u627e\u4e0d\u5230\u60a8\u8981\u7684\u4f4d\u7f6e\uff01");
            }
        } else
        {
            ToastUtil.show(activity.getApplicationContext(), "\u627e\u4e0d\u5230\u60a8\u8981\u7684\u4f4d\u7f6e\uff01");
        }
    }
}
