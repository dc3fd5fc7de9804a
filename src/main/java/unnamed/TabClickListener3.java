/*
 * Click listener for one category tab that keeps its page index. Tapping a tab other than the
 * current page closes the outer activity's popup and moves the pager to that page. Tapping the
 * current tab does nothing.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.GoodActivitesActivity;

public class TabClickListener3 implements View.OnClickListener{
	private final int index;
    final GoodActivitesActivity.CategoryAdapter owner;public TabClickListener3(GoodActivitesActivity.CategoryAdapter owner,int index){
    this.owner=owner;
    this.index=index;
    }
	@Override
	public void onClick(View v) {
		if(GoodActivitesActivity.CategoryAdapter.getOuter(owner).viewPager.getCurrentItem()!=index){
			if(GoodActivitesActivity.CategoryAdapter.getOuter(owner).popupWindow.isShowing()){
				
			}
			GoodActivitesActivity.CategoryAdapter.getOuter(owner).popupWindow.dismiss();
			GoodActivitesActivity.CategoryAdapter.getOuter(owner).viewPager.setCurrentItem(index);
		}

	}
	
}
