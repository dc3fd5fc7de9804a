package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

@Deprecated
public class FragmentListAdapter extends FragmentStatePagerAdapterCompat {
	ArrayList<Fragment> fragments;
	public FragmentListAdapter(FragmentManagerCompat fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
