/*
 * Supplies a fragment pager with CommentListFragment instances from a caller-owned list;
 * getFragmentItem gives typed access to the same list that getItem and getCount use.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FriendFragmentAdapter extends FragmentPagerAdapter {
	private List<CommentListFragment> fragmentItems;

	@Override
	public Fragment getItem(int position) {
		return getFragmentItem(position);
	}
	
	public FriendFragmentAdapter(FragmentManager fm, List<CommentListFragment> fragmentItems) {
		super(fm);
		this.fragmentItems = fragmentItems;
	}

	public CommentListFragment getFragmentItem(int index) {
		return fragmentItems.get(index);
	}

	@Override
	public int getCount() {
		return fragmentItems.size();
	}

}
