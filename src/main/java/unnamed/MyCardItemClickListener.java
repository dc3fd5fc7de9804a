/*
 * Item click listener on the my-card editor that passes only the tapped row position to
 * selectCategory; the row view and ID are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.EditMyCardActivity;

public class MyCardItemClickListener implements AdapterView.OnItemClickListener {
    final EditMyCardActivity activity;

    public MyCardItemClickListener(EditMyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditMyCardActivity.selectCategory(this.activity, position);
    }
}
