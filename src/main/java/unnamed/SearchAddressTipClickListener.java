/*
 * When a suggestion is tapped, copies its adcode into the region id and its name into the address
 * and input field, clears the suggestions, leaves search mode, and geocodes district plus name
 * within that region.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.SearchAddressActivity;

public class SearchAddressTipClickListener implements AdapterView.OnItemClickListener {

	final SearchAddressActivity activity;
	
	public SearchAddressTipClickListener(SearchAddressActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		try {
			// A non-numeric adcode is logged and the previous region id is kept.
			SearchAddressActivity.setRegionId(activity, Integer.parseInt(SearchAddressActivity.getTips(activity).get(pos).getAdcode()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		SearchAddressActivity.setAddress(activity, SearchAddressActivity.getTips(activity).get(pos).getName());
		// The query puts the district before the name, so district "X" and name "Y" give "XY"; the
		// input field shows only the name.
		String address = SearchAddressActivity.getTips(activity).get(pos).getDistrict()
				+ SearchAddressActivity.getAddress(activity);
		SearchAddressActivity.getAddressInput(activity).setText(SearchAddressActivity.getAddress(activity));
		// Every read of the tapped tip comes before this clear, since pos is no longer valid once
		// the list is emptied.
		SearchAddressActivity.getTips(activity).clear();
		SearchAddressActivity.getAdapter(activity).notifyDataSetChanged();
		SearchAddressActivity.setSearchMode(activity, false);
		SearchAddressActivity.searchByLocationName(activity, address, String.valueOf(SearchAddressActivity.getRegionId(activity)));
	}
}
