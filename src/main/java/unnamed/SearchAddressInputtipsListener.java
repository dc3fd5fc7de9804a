/*
 * Fills the activity's tip list from input-tip results: on rCode 0 it turns on search mode,
 * replaces the list contents and refreshes the adapter; other codes only hide loading.
 */
package unnamed;

import com.gartenix.shakecard.ui.SearchAddressActivity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.List;

public class SearchAddressInputtipsListener implements Inputtips.InputtipsListener {

	final SearchAddressActivity activity;
	
	public SearchAddressInputtipsListener(SearchAddressActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		activity.hideLoading();
		if (rCode == 0) {
			SearchAddressActivity.setSearchMode(activity, true);
			// Clearing before addAll replaces the old tips instead of appending to them.
			SearchAddressActivity.getTips(activity).clear();
			SearchAddressActivity.getTips(activity).addAll(tipList);
			SearchAddressActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}

}
