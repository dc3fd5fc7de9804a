/*
 * Opens ImagePagerActivity on the tapped grid image, passing the tapped position and the full URL
 * list as the 'position' and 'images' extras. FLAG_ACTIVITY_NEW_TASK lets the start succeed even
 * when the adapter's mContext is not an Activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.app.ui.ImagePagerActivity;

import java.util.ArrayList;

class ImageClickListener implements AdapterView.OnItemClickListener {
    private final ArrayList images;
    final MessageAdapter adapter;

    ImageClickListener(MessageAdapter adapter, ArrayList images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(adapter.mContext, ImagePagerActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("images", images);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.mContext.startActivity(intent);
    }
}
