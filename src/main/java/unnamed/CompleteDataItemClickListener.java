/*
 * Click handler for a company suggestion. It sets the list-visible flag, hides the suggestion list
 * and puts the chosen name in the company input.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.CompleteDataActivity;

public class CompleteDataItemClickListener implements AdapterView.OnItemClickListener {
    final CompleteDataActivity activity;

    public CompleteDataItemClickListener(final CompleteDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The flag is set before the text changes, so CompleteDataTextWatcher treats the coming
        // change as a pick and clears the flag instead of searching again.
        CompleteDataActivity.setListVisible(this.activity, true);
        CompleteDataActivity.getCompanyListView(this.activity).setVisibility(View.GONE);
        CompleteDataActivity.getCompanyInput(this.activity).setText(this.activity.companyNames.get(position));
    }
}
