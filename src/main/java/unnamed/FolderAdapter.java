package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Album list of PhotoFolderFragment: one album per PhotoFolder, shown with AlbumListAdapter rows. */
public class FolderAdapter extends AlbumListAdapter {

	public FolderAdapter(Context context, List<PhotoFolder> folders) {
		super(context, new ArrayList<AlbumItem>(folders));
	}
}
