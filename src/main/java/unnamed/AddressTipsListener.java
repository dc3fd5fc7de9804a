/*
 * Receives input-tip results, copies them into SearchAddressNameActivity's shared tip list and
 * then tells that list's adapter to redraw.
 */
package unnamed;

import com.gartenix.shakecard.ui.SearchAddressNameActivity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.List;

public class AddressTipsListener implements Inputtips.InputtipsListener {
    final SearchAddressNameActivity activity;

    public AddressTipsListener(SearchAddressNameActivity searchaddressnameactivity) {
        activity = searchaddressnameactivity;
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Only result code 0 is acted on. Any other code leaves the previous tips and the list on
        // screen unchanged.
        if (i == 0) {
            SearchAddressNameActivity.getTips(activity).clear();
            for (int j = 0; j < list.size(); j++)
                SearchAddressNameActivity.getTips(activity).add((Tip)list.get(j));

            SearchAddressNameActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
