/*
 * Opens the friend details page for the tapped radar result, passing type 1 plus that card's user
 * id and id, and asks for a result with request code 2.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.RadarScanActivity;

public class RadarScanItemClickListener implements AdapterView.OnItemClickListener {

	final RadarScanActivity activity;
	
	public RadarScanItemClickListener(RadarScanActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle data = new Bundle();
		data.putLong("type", 1);
		// The list position indexes the activity's card list directly, so that list must stay in
		// step with the rows shown.
		data.putLong("userId", RadarScanActivity.getCards(activity).get(position).getUserId());
		data.putLong("id", RadarScanActivity.getCards(activity).get(position).getId());
		activity.startPageForResult(activity, FriendsDetailsActivity.class, data, 2);
	}
	

}
