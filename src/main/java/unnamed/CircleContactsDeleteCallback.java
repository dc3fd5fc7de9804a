/*
 * Runs when a contact row's delete is tapped: it stores the row position in the activity and opens
 * the delete dialog, whose confirm tap later reads that stored position.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.CircleContactsSettingsActivity;

/**
 * 联系人删除回调
 */
public class CircleContactsDeleteCallback implements CardAdapter.OnDeleteListener {
    final CircleContactsSettingsActivity activity;

    public CircleContactsDeleteCallback(CircleContactsSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void delete(View view, int i) {
        CircleContactsSettingsActivity.setDeletePosition(this.activity, i);
        CircleContactsSettingsActivity.getDeleteDialog(this.activity).show();
    }
}
