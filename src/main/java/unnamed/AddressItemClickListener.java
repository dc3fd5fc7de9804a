/*
 * Handles a tap on an address suggestion in SearchAddressNameActivity's tip list and opens
 * SearchAddressActivity for a result with request code 1, passing the chosen place in a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.SearchAddressActivity;
import com.gartenix.shakecard.ui.SearchAddressNameActivity;
import com.amap.api.services.help.Tip;

public class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final SearchAddressNameActivity activity;

    public AddressItemClickListener(SearchAddressNameActivity searchaddressnameactivity) {
        activity = searchaddressnameactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The stored address is the tip's district followed directly by its name, with no
        // separator. For district "A" and name "B" it becomes "AB", and that combined string is
        // read back below as "address".
        SearchAddressNameActivity.setAddress(activity, (new StringBuilder(String.valueOf(((Tip)SearchAddressNameActivity.getTips(activity).get(i)).getDistrict()))).append(((Tip)SearchAddressNameActivity.getTips(activity).get(i)).getName()).toString());
        Bundle bundle = new Bundle();
        bundle.putString("addressDetais", ((Tip)SearchAddressNameActivity.getTips(activity).get(i)).getName());
        bundle.putString("address", SearchAddressNameActivity.getAddress(activity));
        // Latitude and longitude come from the activity's own fields, not from the tapped tip.
        bundle.putDouble("latitude", SearchAddressNameActivity.getLatitude(activity));
        bundle.putDouble("longitude", SearchAddressNameActivity.getLongitude(activity));
        activity.startPageForResult(activity.getApplicationContext(), SearchAddressActivity.class, bundle, 1);
    }
}
