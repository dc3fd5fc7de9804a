package unnamed;

import android.content.Context;
import android.widget.GridView;

import java.util.List;

/**
 * PhotoSelectFragment 的照片格子：即 PhotoGridAdapter，updateItem 只刷新一格的勾选。
 */
public class PhotoAdapter extends PhotoGridAdapter {

	public PhotoAdapter(Context context, List<PhotoInfo> photos, GridView gridView) {
		super(context, photos, gridView);
	}

	public void updateItem(int position) {
		refreshItem(position);
	}
}
