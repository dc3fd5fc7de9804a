/*
 * Pages a fixed list of prebuilt views through the View-based pager callbacks, adding and removing
 * the same view instances as pages come and go.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;
import android.support.v4.view.PagerAdapter;

public class ViewListPagerAdapter extends PagerAdapter {
	private List<View> pages;
	public ViewListPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * The container is cast to ViewPager, so this adapter works only when a ViewPager hosts it.
	 */
	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager)view).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager)view).removeView(pages.get(position));
	}

}
