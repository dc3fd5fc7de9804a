package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

/** Industry list click when editing a company card: the row number is the industry id, passed to setCategory. */
public class CompanyCategoryClickListener implements AdapterView.OnItemClickListener {
    final EditCompanyCardActivity activity;

    public CompanyCategoryClickListener(EditCompanyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditCompanyCardActivity.setCategory(this.activity, position);
    }
}
