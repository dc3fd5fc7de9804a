/*
 * Supplies a state-saving fragment pager with fragments from a caller-owned list by position; the
 * count follows the list's current size.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

@Deprecated
public class FragmentListAdapter extends FragmentStatePagerAdapter {
	ArrayList<Fragment> fragments;
	public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
