/*
 * When a company suggestion is tapped, hides the suggestion list and copies the chosen name into
 * the company input.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.ConfirmCardInfoActivity;

public class ConfirmCardItemClickListener implements AdapterView.OnItemClickListener {
	final ConfirmCardInfoActivity activity;

	public ConfirmCardItemClickListener(ConfirmCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The flag is raised before setText so that ConfirmCardTextWatcher skips the search this
		// new text would trigger; position indexes activity.companyNames, whose order must match
		// the list rows.
		ConfirmCardInfoActivity.setListVisible(activity, true);
		ConfirmCardInfoActivity.getCompanyListView(activity).setVisibility(View.GONE);
		ConfirmCardInfoActivity.getCompanyInput(activity).setText(activity.companyNames.get(position));
	}
}
