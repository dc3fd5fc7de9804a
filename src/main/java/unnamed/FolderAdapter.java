package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * PhotoFolderFragment 的相册列表：每个 PhotoFolder 作为一个相册，用 AlbumListAdapter 的行显示。
 */
public class FolderAdapter extends AlbumListAdapter {

	public FolderAdapter(Context context, List<PhotoFolder> folders) {
		super(context, new ArrayList<AlbumItem>(folders));
	}
}
