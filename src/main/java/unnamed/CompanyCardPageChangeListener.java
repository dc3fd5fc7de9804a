/*
 * Keeps the company card pager's surroundings in step with it: the pager container is redrawn on
 * every scroll step, and the tab matching the selected page is checked.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanyCardPageChangeListener implements ViewPager.OnPageChangeListener {

    final CompanyCardListActivity activity;

    public CompanyCardPageChangeListener(CompanyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The container is redrawn on each scroll frame so what it draws follows the scroll
        // offset. The null check skips this while no container is set.
        if (CompanyCardListActivity.getPagerContainer(activity) != null) {
            CompanyCardListActivity.getPagerContainer(activity).invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // check receives the page index, so the tab ids must equal the page indices.
        CompanyCardListActivity.getTabGroup(activity).check(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
