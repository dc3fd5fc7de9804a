/*
 * Feeds a grid of photo thumbnails with a check mark drawn on selected photos. Each square cell is
 * one third of the screen width. getView binds recycled cells through a tagged holder. refreshItem
 * redraws only the check mark of one visible cell after its selection changes, without rebinding
 * the whole grid.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.gartenix.shakecard.R;

import java.util.List;

/**
 * 照片选择适配器
 * 
 */
public class PhotoGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PhotoInfo> photos;
	private int itemSize;
	private GridView gridView;

	public PhotoGridAdapter(Context context, List<PhotoInfo> photos, GridView gridView) {
		inflater = LayoutInflater.from(context);
		this.photos = photos;
		// The cast requires an Activity context. For example, a screen 1080 px wide gives cells
		// 360 px square.
		itemSize = ScreenUtil.getScreenWidth((Activity) context) / 3;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is an adapter position. Subtracting the first visible position gives the child
	 * index, so the cell must be on screen, because getChildAt returns null for off-screen
	 * positions.
	 */
	public void refreshItem(int position) {
		int visiblePosition = gridView.getFirstVisiblePosition();
		View view = gridView.getChildAt(position - visiblePosition);
		ViewHolder holder = (ViewHolder) view.getTag();
		// 判断是否被选中
		if (photos.get(position).isSelected()) {
			holder.checkMark.setImageResource(R.drawable.checkbox_ok);
		} else {
			holder.checkMark.setImageDrawable(null);
		}
	}

	private ViewHolder holder;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_photo_list_item, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.photo_picker_grid_image);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.photo_picker_grid_checkmark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 判断是否被选中
		if (photos.get(position).isSelected()) {
			holder.checkMark.setImageResource(R.drawable.checkbox_ok);
		} else {
			holder.checkMark.setImageDrawable(null);
		}
		// 重新设置缩略图（从固定的尺寸到可变的尺寸）
		ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
		params.width = itemSize;
		params.height = itemSize;
		holder.thumbnail.setLayoutParams(params);
		// 缩略图
		PhotoInfo item = photos.get(position);
		if (item != null) {
			ImageLoaderHelper.display(ImageUrlBuilder.build(item.getUri(), item.getPath()),
					new ImageLoadingOptions(holder.thumbnail, item.getId()), R.drawable.default_bg);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView thumbnail;
		public ImageView checkMark;
	}
}
