/*
 * Handles a tap on a company suggestion in the my-card editor by hiding the list and writing the
 * chosen name into the company field.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.EditMyCardActivity;

public class MyCardSuggestionClickListener implements AdapterView.OnItemClickListener {
    final EditMyCardActivity activity;

    public MyCardSuggestionClickListener(EditMyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is set before setText, so the text watcher skips the edit this causes rather than
        // querying the chosen name.
        EditMyCardActivity.setCompanySearching(this.activity, true);
        EditMyCardActivity.getCompanyList(this.activity).setVisibility(View.GONE);
        // position indexes the activity's companyNames list.
        EditMyCardActivity.getCompanyEdit(this.activity).setText(this.activity.companyNames.get(position));
    }
}
