/*
 * Sends the tapped history-region entry back as the chosen city to the screen that opened the
 * picker, then leaves the picker.
 */
package unnamed;

import com.gartenix.shakecard.ui.AttentionActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.CitySelect2Activity;

import java.io.Serializable;

public class CitySelectFilteredItemClickListener implements AdapterView.OnItemClickListener {

    final CitySelect2Activity activity;

    public CitySelectFilteredItemClickListener(CitySelect2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picker's own launching intent is reused as the result data, so any extras it arrived
        // with are returned too.
        Intent intent = activity.getIntent();
        // The position must index the history-region list, so that list must back the tapped view.
        // The element must be Serializable or the cast throws.
        intent.putExtra("city", (Serializable) CitySelect2Activity.getHistoryRegions(activity).get(position));
        activity.setResult(AttentionActivity.RESULT_CITY_CHANGED, intent);
        // The result is set before leaving, so the caller sees RESULT_CITY_CHANGED with the city.
        activity.onBackPressed();

    }
}
