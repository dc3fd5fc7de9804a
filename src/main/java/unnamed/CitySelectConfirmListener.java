/*
 * Returns the selected region to the calling screen when confirm is tapped, or lets the activity
 * handle the case where none is selected.
 */
package unnamed;

import com.gartenix.shakecard.ui.AttentionActivity;
import android.content.Intent;
import android.view.View;

import com.gartenix.shakecard.ui.CitySelect2Activity;

/**
 * 城市选择确认点击
 */
public class CitySelectConfirmListener implements View.OnClickListener {
    final CitySelect2Activity activity;

    public CitySelectConfirmListener(CitySelect2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CitySelect2Activity.getSelectedRegion(this.activity) != null) {
            // The activity's own launch intent is reused as the result, so its extras go back
            // along with the added "city" extra.
            Intent intent = this.activity.getIntent();
            intent.putExtra("city", CitySelect2Activity.getSelectedRegion(this.activity));
            this.activity.setResult(AttentionActivity.RESULT_CITY_CHANGED, intent);
            this.activity.onBackPressed();
        } else {
            CitySelect2Activity.onNoRegionSelected(this.activity);
        }
    }
}
