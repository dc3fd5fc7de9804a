/*
 * Supplies one list row per album. Each row shows a cover thumbnail, the album name and the image
 * count in parentheses. Rows are recycled through a holder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.shakecard.R;

import java.util.List;

/**
 * 相册列表页的适配器
 * 
 */
public class AlbumListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AlbumItem> albums;

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show up on the
	 * next getCount or getView.
	 */
	public AlbumListAdapter(Context context, List<AlbumItem> albums) {
		inflater = LayoutInflater.from(context);
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	/**
	 * Holder for the row currently being bound. It is a field rather than a local, so it only
	 * means something during a getView call.
	 */
	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_album_list_item, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.photo_picker_grid_image);
			holder.title = (TextView) convertView.findViewById(R.id.album_title);
			holder.count = (TextView) convertView.findViewById(R.id.album_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumItem item = albums.get(position);
		// The cover uses the album's own id, uri and path, with default_bg as the placeholder
		// image.
		ImageLoaderHelper.display(ImageUrlBuilder.build(item.getUri(), item.getPath()), new ImageLoadingOptions(holder.cover, item.getId()),R.drawable.default_bg);
		holder.title.setText(item.getName());
		// For example, an album holding 12 images shows "(12)".
		holder.count.setText("(" + albums.get(position).getImages().size() + ")");
		return convertView;
	}

	public class ViewHolder {
		public ImageView cover;
		public TextView title;
		public TextView count;
	}
}
