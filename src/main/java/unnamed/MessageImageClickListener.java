/*
 * Opens ImagePagerActivity when an item in a message details adapter view is tapped. It passes the
 * tapped index as position and the constructor's list as images.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.app.ui.ImagePagerActivity;
import com.gartenix.shakecard.ui.MessageDetailsActivity;

import java.util.ArrayList;

public class MessageImageClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    /**
     * Stored by reference from the constructor and sent unchanged in every Intent as a string
     * ArrayList extra, so its elements must be Strings.
     */
    private final ArrayList images;

    public MessageImageClickListener(MessageDetailsActivity messagedetailsactivity, ArrayList arraylist)
    {
        activity = messagedetailsactivity;
        images = arraylist;
        
    }

    final MessageDetailsActivity activity;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("position", i);
        intent.putStringArrayListExtra("images", images);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
