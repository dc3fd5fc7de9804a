package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * PhotoFolderFragment 的相册列表：每个 PhotoFolder 作为一个相册，用 AlbumListAdapter 的行显示。
 */
public class FolderAdapter extends AlbumListAdapter {

	public FolderAdapter(Context context, List<PhotoFolder> folders) {
		super(context, albumsOf(folders));
	}

	private static List<AlbumItem> albumsOf(List<PhotoFolder> folders) {
		List<AlbumItem> albums = new ArrayList<AlbumItem>();
		for (PhotoFolder folder : folders) {
			AlbumItem album = new AlbumItem();
			album.setId(folder.getId());
			album.setPath(folder.getPath());
			album.setName(folder.getName());
			album.setImages(folder.getPhotos());
			albums.add(album);
		}
		return albums;
	}
}
