/*
 * Item click listener on the company-card editor that passes the tapped row position to setScale.
 * The row view and ID are ignored, so the position alone chooses the scale.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanySecondItemClickListener implements AdapterView.OnItemClickListener {
    final EditCompanyCardActivity activity;

    public CompanySecondItemClickListener(EditCompanyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditCompanyCardActivity.setScale(this.activity, position);
    }
}
