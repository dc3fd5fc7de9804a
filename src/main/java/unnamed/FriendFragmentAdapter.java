package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;

public class FriendFragmentAdapter extends FragmentPagerAdapterCompat {
	private List<CommentListFragment> fragmentItems;

	@Override
	public Fragment getItem(int position) {
		return getFragmentItem(position);
	}
	
	public FriendFragmentAdapter(FragmentManagerCompat fm, List<CommentListFragment> fragmentItems) {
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
