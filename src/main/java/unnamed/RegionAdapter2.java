/*
 * Lists region names, one per row. A recycled row's holder is reused, so the name view is looked
 * up only when a row is first inflated. setRegions swaps the backing list and triggers a redraw,
 * and positions double as item ids.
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
import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.List;

public class RegionAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The constructor overwrites this initial empty list with its argument, so getCount needs a
	 * non-null list to be passed in.
	 */
	private List<Region> regions = new ArrayList<Region>();
	public RegionAdapter2(Context context, List<Region> regions){
		this.inflater = LayoutInflater.from(context);
		this.regions = regions;
	}

	@Override
	public Object getItem(int position) {
		return getRegion(position);
	}
	
	@Override
	public int getCount() {
		return regions.size();
	}

	public Region getRegion(int position) {
		return regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegionViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new RegionViewHolder();
			convertView = inflater.inflate(R.layout.region_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_region_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RegionViewHolder) convertView.getTag();
		}
		// Reads the list directly rather than through getRegion; either way, a position outside
		// the list throws.
		viewHolder.nameView.setText(regions.get(position).getName());
		return convertView;
	}
	
	/**
	 * Keeps the caller's list reference, so edits to that list appear on the next redraw.
	 */
	public void setRegions(List<Region> regions){
		this.regions = regions;
		notifyDataSetChanged();
	}

	class RegionViewHolder {
		TextView nameView;
	}

}
