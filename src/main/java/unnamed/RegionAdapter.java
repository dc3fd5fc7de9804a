/*
 * Lists regions by name in a checked-text-view row. The row is inflated once, its text view cached
 * in the tag, and only the name is rebound on reuse. setRegions swaps the list and refreshes the
 * view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartenix.business.model.Region;

import java.util.List;

public class RegionAdapter extends BaseAdapter {

	private List<Region> regions;
	private LayoutInflater inflater;

	/**
	 * The list is kept as given; getCount needs it to be non-null.
	 */
	public RegionAdapter(Context context, List<Region> regions) {
		this.regions = regions;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.regions.size();
	}

	@Override
	public Object getItem(int position) {
		return getRegion(position);
	}

	public Region getRegion(int position) {
		return this.regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RegionViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new RegionViewHolder();
			// Inflated with a null parent, so layout_ attributes on the XML root are not applied;
			// the lint warning for this is suppressed above.
			convertView = this.inflater.inflate(R.layout.checked_text_view_01,
					null);
			
			viewHolder.nameView= (TextView) convertView.findViewById(R.id.checked_text_view);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RegionViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(regions.get(position).getName());
		return convertView;
	}

	class RegionViewHolder {
		public TextView nameView;

		private RegionViewHolder() {
		}
	}
	public void setRegions(List<Region> regions) {
		this.regions = regions;
		this.notifyDataSetChanged();
	}
}
