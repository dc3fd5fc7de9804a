/*
 * Toggles the tapped gallery photo's selection in PhotoPickerFragment while keeping selectedCount
 * within the limit, then redraws that cell and reports the photo to the fragment's listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class PhotoItemClickListener2 implements AdapterView.OnItemClickListener {
    final PhotoPickerFragment fragment;

    PhotoItemClickListener2(PhotoPickerFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.photos.get(position).isSelected() && fragment.selectedCount >= 1) {
            fragment.photos.get(position).setSelected(false);
            fragment.selectedCount--;

        } else if ((fragment.selectedCount + fragment.initialCount) < fragment.maxCount) {
            fragment.photos.get(position).setSelected(true);
            if (position == 0) {
                fragment.photos.get(position).setSelected(true);
            }

            fragment.selectedCount++;
        } else {
            Toast.makeText(fragment.getActivity(), "最多选择" + fragment.maxCount + "张图片！", Toast.LENGTH_SHORT).show();

        }
        // refresh view
        fragment.adapter.refreshItem(position);
        // Runs on every tap, including a deselect or a refused select, so the listener gets the
        // photo in whatever state it ended in.
        fragment.listener.onPhotoSelected(fragment.photos.get(position));
    }
}
