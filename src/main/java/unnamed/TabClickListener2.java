/*
 * Handles a tap on one tab of the activity list fragment, which it reaches through the tab
 * adapter. The title always turns to the selected colour; only when the fragment's selectedTab
 * differs from this tab's index is the filter popup closed, the tab's button highlighted, the
 * category set to the index and the list reloaded for the current region.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.os.Message;
import android.view.View;
import android.widget.Button;

class TabClickListener2 implements View.OnClickListener {
    /**
     * Tab adapter through which fragmentOf reaches the fragment that every step changes.
     */
    final ActivityListFragment.TabAdapter holder;
    private final ActivityListFragment.TabHolder tabView;
    /**
     * Position of this tab; it picks the button and the offset, and it becomes the category id.
     */
    private final int index;

    TabClickListener2(ActivityListFragment.TabAdapter tabAdapter, ActivityListFragment.TabHolder holder, int value) {
        this.holder = tabAdapter;
        this.tabView = holder;
        this.index = value;
    }

    @Override
    public void onClick(View view) {
        this.tabView.title.setTextColor(ActivityListFragment.TabAdapter.fragmentOf(this.holder).getResources().getColor(R.drawable.tab_title_selected));
        if (ActivityListFragment.TabAdapter.fragmentOf(this.holder).selectedTab != this.index) {
            if (ActivityListFragment.TabAdapter.fragmentOf(this.holder).filterPopup.isShowing());
            ActivityListFragment.TabAdapter.fragmentOf(this.holder).filterPopup.dismiss();
            Button btn = (Button) ActivityListFragment.TabAdapter.fragmentOf(this.holder).tabButtons.get(this.index);
            ActivityListFragment.TabAdapter.fragmentOf(this.holder).selectedTab = btn.getId();
            ActivityListFragment.TabAdapter.fragmentOf(this.holder).highlightTab(btn);
            ActivityListFragment.TabAdapter.fragmentOf(this.holder).filterLabel.setVisibility(View.GONE);
            ActivityListFragment.TabAdapter.fragmentOf(this.holder).arrowIcon.setBackgroundResource(R.drawable.list_header_label);
            ActivityListFragment.TabAdapter.fragmentOf(this.holder).categoryId = this.index;
            ActivityListFragment fragment = ActivityListFragment.TabAdapter.fragmentOf(this.holder);
            int category = ActivityListFragment.TabAdapter.fragmentOf(this.holder).categoryId;
            fragment.reloadWithRegion(category, ActivityListFragment.regionId);
            // The UI handler receives message 3 with this tab's tabOffsets entry in arg1.
            Message msg = new Message();
            msg.arg1 = ActivityListFragment.TabAdapter.fragmentOf(this.holder).tabOffsets.get(this.index);
            msg.what = 3;
            ActivityListFragment.TabAdapter.fragmentOf(this.holder).uiHandler.sendMessage(msg);
        }
    }
}
