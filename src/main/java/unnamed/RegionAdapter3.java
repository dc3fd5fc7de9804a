/*
 * Lists regions with a letter header above the first region of each group, where a group is the
 * uppercased first character of its pinyin. getSectionForPosition and getPositionForSection serve
 * both the SectionIndexer contract and getView's header decision. The list is used in the order
 * given, so each letter gets a single header only when regions sharing it are adjacent.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gartenix.business.model.Region;

import java.util.List;
import java.util.Locale;

public class RegionAdapter3 extends BaseAdapter implements SectionIndexer{
	static final class ViewHolder {
		TextView nameView;
		TextView letterView;
	}
	private List<Region> regions = null;
	
	
	private Context context;
	
	@Override
	public Object getItem(int position) {
		return getRegion(position);
	}
	
	public RegionAdapter3(Context context,List<Region> regions){
		this.context = context;
		this.regions = regions;
	}
	
	/**
	 * Replaces the list and makes the view rebind; updateRegions does the same.
	 */
	public void setRegions(List<Region> regions){
		this.regions = regions;
		notifyDataSetChanged();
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
		Region data = regions.get(position);
		ViewHolder viewHolder = null;
		// Views are inflated and looked up once per row view and kept in its tag, so recycled
		// views skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_region_list, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.textView_region_name);
			viewHolder.letterView = (TextView) convertView.findViewById(R.id.textView_letter);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String letter = "";
		if (data.getPinyin().length() > 0) {
			String str = data.getPinyin();
			letter = str.substring(0, 1).toUpperCase(Locale.getDefault());
		}
		
		// A header shows only on the first row of its letter group. For example, with pinyin
		// beijing, baoding, chengdu, row 1 has section 'B', whose first position is 0, so row 1
		// hides its header while rows 0 and 2 show B and C.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.letterView.setVisibility(View.VISIBLE);
			viewHolder.letterView.setText(letter+"");
		} else {
			viewHolder.letterView.setVisibility(View.GONE);
		}
		viewHolder.nameView.setText(regions.get(position).getName());
		return convertView;
	}

	public void updateRegions(List<Region> regions){
		this.regions = regions;
		notifyDataSetChanged();
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the uppercased first pinyin letter, or 0 when the
		// pinyin is empty.
		int section = regions.get(position).getPinyin().length() > 0 ? regions.get(position).getPinyin().toUpperCase(Locale.getDefault()).charAt(0) : 0;
		return section;
	}
	
	@Override
	public int getPositionForSection(int section) {
		// A linear scan that returns the first row whose uppercased first letter equals the
		// section, or -1 when no row matches; empty pinyin matches section 0.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = regions.get(i).getPinyin();
			char firstChar = sortStr.toUpperCase(Locale.getDefault()).length() > 0 ? sortStr.toUpperCase(Locale.getDefault()).charAt(0) : 0;
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
