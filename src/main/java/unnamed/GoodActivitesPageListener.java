/*
 * Page-change listener for the activities pager. All three callbacks are empty, so selecting or
 * scrolling pages does no extra work here.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.shakecard.ui.GoodActivitesActivity;

public class GoodActivitesPageListener implements ViewPager.OnPageChangeListener{
final GoodActivitesActivity owner;
public GoodActivitesPageListener(GoodActivitesActivity owner){
    this.owner=owner;
}
	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
