/*
 * Turns a click on a row of the folder list into a folder selection. It looks up the PhotoFolder
 * at the clicked position in the fragment's folders list and passes its name and photos to the
 * fragment's FolderSelectListener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class FolderClickListener implements android.widget.AdapterView.OnItemClickListener {

	final PhotoFolderFragment fragment;

	FolderClickListener(PhotoFolderFragment photoFolderActivity) {
		super();
		fragment = photoFolderActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes folders directly, so the adapter must show folders in the same
		// order as the list.
		String name = ((PhotoFolder) fragment.folders.get(position)).getName();
		fragment.listener.onFolderSelected(name,
				((PhotoFolder) fragment.folders.get(position)).getPhotos());
	}

}
