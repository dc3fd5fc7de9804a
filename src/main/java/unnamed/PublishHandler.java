/*
 * Carries out delete requests from the publish photo grid: a message whose what equals
 * R.id.deleteButton removes the photo at index arg1, drops its cached compressed bytes and
 * refreshes the grid. Other message ids do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.shakecard.photo.sumbit.PublishBaseActivity;

public class PublishHandler extends Handler {

    final PublishBaseActivity activity;

    public PublishHandler(PublishBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

        case R.id.deleteButton:

            // Removing the photo shifts later photos down one index; the refresh rebinds their
            // cells with the new positions.
            PhotoInfo photo = activity.photos.remove(msg.arg1);

            if (activity.imageBytes.containsKey(photo.getPath())) {
                activity.imageBytes.remove(photo.getPath());
            }
            activity.adapter.notifyDataSetChanged();
            break;
        }
    }

}
