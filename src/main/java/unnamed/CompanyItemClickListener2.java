/*
 * Opens the details page for a tapped company in the business list, passing the adapter's Company
 * through a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Company;
import com.gartenix.shakecard.ui.CompanyDetailsActivity;
import com.gartenix.shakecard.ui.FindBusinessActivity;

public class CompanyItemClickListener2 implements AdapterView.OnItemClickListener {
	final FindBusinessActivity activity;
	public CompanyItemClickListener2(FindBusinessActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is offset by two before the adapter lookup, so position 2 maps to
		// adapter item 0; a tap on position 0 or 1 would ask for a negative index.
		Company company = FindBusinessActivity.getAdapter(activity).getItem(position - 2);
		Bundle b = new Bundle();
		b.putSerializable("company", company);
		// Request code 11 lets the activity recognise this page's result when it returns.
		activity.startPageForResult(activity, CompanyDetailsActivity.class, b, 11);
	}
}
