/*
 * A long press on a company card records the card's position as selected. It then shows the
 * confirm dialog, made non-cancelable so it closes only through its buttons.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanyLongClickListener implements View.OnLongClickListener {
    private final int position;
    final CompanyCardListActivity.CardPagerAdapter adapter;

    public CompanyLongClickListener(CompanyCardListActivity.CardPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public boolean onLongClick(View v) {
        CompanyCardListActivity.setSelectedPosition(CompanyCardListActivity.getAdapterActivity(adapter), position);
        CompanyCardListActivity.getConfirmDialog(CompanyCardListActivity.getAdapterActivity(adapter)).setCancelable(false);
        CompanyCardListActivity.getConfirmDialog(CompanyCardListActivity.getAdapterActivity(adapter)).show();
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // can still follow.
        return false;
    }
}
