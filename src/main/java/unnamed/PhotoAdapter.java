package unnamed;

import android.content.Context;
import android.widget.GridView;

import java.util.List;

/** Photo grid of PhotoSelectFragment; updateItem refreshes one cell's check mark only. */
public class PhotoAdapter extends PhotoGridAdapter {

	public PhotoAdapter(Context context, List<PhotoInfo> photos, GridView gridView) {
		super(context, photos, gridView);
	}

	public void updateItem(int position) {
		refreshItem(position);
	}
}
