/*
 * Opens the photo-source dialog when the trailing add cell of the publish grid is tapped, and
 * turns off the grid's delete mode at the same time. Taps on photo cells do nothing here.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.photo.sumbit.PublishBaseActivity;

public class AddPhotoClickListener implements AdapterView.OnItemClickListener {
    final PublishBaseActivity activity;

    public AddPhotoClickListener(PublishBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The add cell sits right after the last photo and exists only while there are at most
        // eight photos; e.g. with 3 photos only position 3 passes, and with 9 photos no position
        // does.
        if(activity.photos.size() <= 8 && position == activity.photos.size()) {
                if (activity.photoSourceDialog == null) {
                    // Expected to create photoSourceDialog, which the next line dereferences.
                    activity.showUploadDialog();
                }
                if (!activity.photoSourceDialog.isShowing()) {
                    activity.photoSourceDialog.show();
                }
                // Leaving delete mode needs a refresh so the visible delete buttons disappear.
                if (activity.adapter.getSelectable()) {
                    activity.adapter.setSelectable(false);
                    activity.adapter.notifyDataSetChanged();
                }
            }

    }
}
