/*
 * Toggles the selection of a tapped photo and reports the new selection. Selection is capped
 * through the fragment's selectedCount, which starts at 1. New selections are allowed while the
 * count is below 10, so nine photos can be picked. Deselecting needs the count above 1.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class PhotoItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final PhotoSelectFragment fragment;

	PhotoItemClickListener(PhotoSelectFragment photoFolderActivity) {
		super();
		fragment = photoFolderActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (((PhotoInfo) fragment.photos.get(position)).isSelected() && fragment.selectedCount >1) {
			((PhotoInfo) fragment.photos.get(position)).setSelected(false);
			--fragment.selectedCount;
		} else {
			if (fragment.selectedCount<10) {
				((PhotoInfo) fragment.photos.get(position)).setSelected(true);
				++fragment.selectedCount;
			}else {
				Toast.makeText(fragment.getActivity(), "最多选择9张图片！", Toast.LENGTH_SHORT).show();
			}
		}
		// Refreshes only the tapped cell, then passes the whole photo list to the listener, which
		// must read each photo's selected flag itself.
		fragment.adapter.updateItem(position);
		fragment.listener.onSelectionChanged(fragment.photos);
	}

}
