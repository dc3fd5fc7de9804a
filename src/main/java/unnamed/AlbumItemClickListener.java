/*
 * Forwards a tap on an album row to the fragment's listener. It passes the tapped album's name and
 * image list, and reads the fragment's albums list and listener fields directly.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class AlbumItemClickListener implements OnItemClickListener {
	final PhotoAlbumFragment fragment;

	AlbumItemClickListener(PhotoAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String albumName = fragment.albums.get(position).getName();
		fragment.listener.onAlbumSelected(albumName, fragment.albums.get(position).getImages());
	}
}
