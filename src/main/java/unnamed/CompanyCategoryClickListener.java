package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

/**
 * 编辑公司名片时在行业列表里点中的一行：行号即行业 id，交给 setCategory。
 */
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
