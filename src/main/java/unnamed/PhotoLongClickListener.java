package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.photo.sumbit.PublishBaseActivity;

public class PhotoLongClickListener implements AdapterView.OnItemLongClickListener{
    final PublishBaseActivity activity;

    public PhotoLongClickListener(PublishBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // From MAX_POST_PHOTOS photos upward, any position turns on delete mode. Below that,
        // only positions holding a photo do, so the trailing add cell is ignored.
        if (activity.photos.size() >= AppConstants.MAX_POST_PHOTOS) {
            activity.adapter.setSelectable(true);
            activity.adapter.notifyDataSetChanged();
        } else if (position < activity.photos.size()) {
            activity.adapter.setSelectable(true);
            activity.adapter.notifyDataSetChanged();
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
