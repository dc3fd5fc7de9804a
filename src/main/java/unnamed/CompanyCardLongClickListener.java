/*
 * Long-press listener for one card page. It records the pressed position as the activity's
 * selection, then shows the activity's confirm dialog with its bar made visible.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.CompanyCardListActivity;

public class CompanyCardLongClickListener implements View.OnLongClickListener {
    final CompanyCardListActivity.CardPagerAdapter adapter;
    private final int position;

    public CompanyCardLongClickListener(final CompanyCardListActivity.CardPagerAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        CompanyCardListActivity.setSelectedPosition(CompanyCardListActivity.getAdapterActivity(this.adapter), this.position);
        CompanyCardListActivity.getConfirmDialog(CompanyCardListActivity.getAdapterActivity(this.adapter)).setBarHidden(false);
        CompanyCardListActivity.getConfirmDialog(CompanyCardListActivity.getAdapterActivity(this.adapter)).show();
        // Returning false reports the long press to the framework as not consumed.
        return false;
    }
}
