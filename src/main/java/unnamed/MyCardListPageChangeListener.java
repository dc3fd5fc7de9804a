/*
 * Keeps the card pager's companion views in step. The touch layout is redrawn on every scroll step
 * while it exists, and the indicator group checks the entry for the newly selected page.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardListPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final MyCardListActivity activity;

	public MyCardListPageChangeListener(MyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (MyCardListActivity.getTouchLayout(activity) != null) {
			MyCardListActivity.getTouchLayout(activity).invalidate();
		}
	}

	@Override
	public void onPageSelected(int index) {
		MyCardListActivity.getIndicatorGroup(activity).check(index);
	}
}
